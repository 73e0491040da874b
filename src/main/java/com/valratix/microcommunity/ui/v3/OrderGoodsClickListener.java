/*
 * Routes clicks on the order screen by view id. The address areas and the delivery note open
 * editor activities for a result. The submit button starts card checking or submission, the nav
 * buttons leave the screen, and the dialog's close button dismisses the password dialog. Unknown
 * ids are ignored.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valratix.microcommunity.R;

final class OrderGoodsClickListener implements View.OnClickListener {
	final CommunityOrderGoodsFragment_3 fragment;

	OrderGoodsClickListener(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.user_info_layout:
		case R.id.user_info_empty_layout: {
			final Intent intent = new Intent(fragment.getActivity(), EditDeliveryActivity.class);
			// A null or empty address is sent as "", while user and phone are passed on unchanged.
			intent.putExtra("address", TextUtils.isEmpty(fragment.deliveryAddress) ? "" : fragment.deliveryAddress);
			intent.putExtra("user", fragment.deliveryUser);
			intent.putExtra("phone", fragment.deliveryPhone);
			fragment.startActivityForResult(intent, 1002);
			break;
		}
		case R.id.order_goods_delivery_desc: {
			final Intent intent = new Intent(fragment.getActivity(), EditDeliveryDescActivity.class);
			// The note is trimmed before it is passed, so leading and trailing spaces don't reach
			// the editor.
			intent.putExtra("desc", fragment.deliveryDescView.getText().toString().trim());
			fragment.startActivityForResult(intent, 1003);
			break;
		}
		case R.id.new_order_submit:
			// Pay type "21" checks the card state first; every other type submits directly.
			if ("21".equals(fragment.payTypeExt)) {
				CommunityOrderGoodsFragment_3.checkQxCardState(fragment);
			} else {
				CommunityOrderGoodsFragment_3.submitOrder(fragment);
			}
			break;
		case R.id.nav_left_button:
		case R.id.nav_right_button:
			// Both nav buttons pop the fragment back stack, so both leave this screen the same
			// way.
			fragment.getFragmentManager().popBackStack();
			break;
		case R.id.dia_edit_pwd_close:
			fragment.pwdDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
