package com.valratix.microcommunity.ui.v3;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.valratix.microcommunity.R;

final class PayTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CommunityOrderGoodsFragment_3 fragment;

     PayTypeCheckListener(CommunityOrderGoodsFragment_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Pay type codes: "21" card, "22" Alipay, "23" WeChat Pay, "11" cash
        switch (checkedId) {
            case R.id.pay_type_group_qx:
                // clearCheck() calls this listener again with -1, which matches no case, so
                // payTypeExt is reset only after that call returns and no pay type stays selected.
                if (fragment.hasNoQxCardItem()) {
                    fragment.payTypeGroup.clearCheck();
                    Toast.makeText(fragment.getActivity(), fragment.productName + "   不支持区享卡支付", Toast.LENGTH_SHORT).show();
                    fragment.payTypeExt = "";
                } else {
                    fragment.payTypeExt = "21";
                }
                break;
            case R.id.pay_type_group_alipay:
                fragment.payTypeExt = "22";
                break;
            case R.id.pay_type_group_wxpay:
                fragment.payTypeExt = "23";
                break;
            case R.id.pay_type_group_cash:
                fragment.payTypeExt = "11";
                break;
        }
        // Runs after every change, including the cleared and unmatched ids, so the first-order
        // discount and the total are redrawn for the pay type just set.
        CommunityOrderGoodsFragment_3.refreshFirstOrderDiscount(this.fragment);
    }
}
