/*
 * Handles the reply that returns a payment string for the selected order and passes it to the
 * payment channel named by the order's pay_type_ext. Every outcome dismisses the progress dialog.
 * Only result_code 0 with a non-empty paystr goes on to payment.
 */
package com.valratix.microcommunity.ui.v3;

import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.CartSubmitResponseInfo;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.community.PayRunnable;

final class PaySubmitResultCallback implements ResultCallback {
    final OrderListFragment_3 fragment;

    PaySubmitResultCallback(OrderListFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        fragment.dismissProgress();
        Toast.makeText(fragment.activity, R.string.prase_data_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        fragment.dismissProgress();
        CartSubmitResponseInfo result = (CartSubmitResponseInfo) obj;
        if (result.result_code == 0) {
            String paystr = result.data.paystr;
            if (!TextUtils.isEmpty(paystr)) {
                // Code "22" runs PayRunnable on a new thread, given the fragment's handler and
                // activity; "23" starts the WeChat flow; any other value does nothing and shows no
                // message.
                if ("22".equals(fragment.selectedOrders.pay_type_ext)) {
                    // 支付宝支付
                    Thread thread = new Thread(new PayRunnable(fragment.handler, fragment.activity, paystr));
                    thread.start();
                } else if ("23".equals(fragment.selectedOrders.pay_type_ext)) {
                    // 微信支付
                    fragment.startWxPay(paystr);
                }
            } else {
                // An empty or null paystr ends here, before the pay type is read.
                Toast.makeText(fragment.activity, "获取付款信息失败",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.activity,
                    "获取支付信息失败！" + result.result_dec,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure() {
        fragment.dismissProgress();
        Toast.makeText(fragment.activity, R.string.prase_data_failed,
                Toast.LENGTH_SHORT).show();
    }
}
