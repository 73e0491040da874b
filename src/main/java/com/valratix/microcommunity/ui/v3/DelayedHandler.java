/*
 * Turns a payment result message for the order-goods fragment into user feedback. It parses the
 * result string, shows a toast for the status code, and calls showOrderDetail on success; every
 * other outcome instead posts a HomePageRefreshRunnable on the fragment's handler after a delay.
 */
package com.valratix.microcommunity.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.bean.community.AliPayResult;

final class DelayedHandler extends Handler {
    final CommunityOrderGoodsFragment_3 fragment;

    DelayedHandler(CommunityOrderGoodsFragment_3 fragmentV3) {
        this.fragment = fragmentV3;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be the raw result string; it is parsed into AliPayResult, and only
                // its resultStatus drives the branches below.
                AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
                String resultStatus = aliPayResult.resultStatus;
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(fragment.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    CommunityOrderGoodsFragment_3.showOrderDetail(fragment);
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(fragment.getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(fragment.getActivity(), "取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(fragment.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // Runs for 8000, for 6001 and for any unrecognised code alike, 500 ms after
                    // the toast; a success never reaches this line.
                    fragment.handler.postDelayed(new HomePageRefreshRunnable(this), 500);
                }

            default:
                break;
        }
    }
}
