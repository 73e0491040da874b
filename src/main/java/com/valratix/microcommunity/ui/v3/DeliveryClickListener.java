/*
 * Dispatches clicks in ShangmenFragment_3 by view id. The back button pops the fragment back
 * stack, and the dial button opens the phone dialer with the number held in the view's tag.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.R;

/**
 * 上门信息点击事件
 */
final class DeliveryClickListener implements View.OnClickListener {

	final ShangmenFragment_3 fragment;

	DeliveryClickListener(ShangmenFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_left_button:
				fragment.getFragmentManager().popBackStack();
				break;
			case R.id.worker_dail:
				// Whatever binds the dial button must tag it with a String; an empty or absent
				// number shows a toast instead.
				String phone = (String) v.getTag();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(fragment.getActivity(), "当前员工没有手机号，请联系客服", Toast.LENGTH_SHORT).show();
				} else {
					// Any exception thrown while starting the dialer ends in a toast.
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + phone);
						intent.setData(data);
						fragment.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(fragment.getActivity(), "获取权限失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
}
