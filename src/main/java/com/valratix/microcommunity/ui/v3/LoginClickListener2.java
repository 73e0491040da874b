/*
 * On click, opens LoginActivity_3 from the cart fragment's activity, with no extras and without
 * waiting for a result.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Intent;
import android.view.View;

/**
 * 跳转登录页点击事件
 * */
final class LoginClickListener2 implements View.OnClickListener {
	final ShopCartFragment_3 shopCartFragment;
	LoginClickListener2(ShopCartFragment_3 shopCartFragment) {
		this.shopCartFragment = shopCartFragment;
	}
	@Override
	public void onClick(View v) {
		shopCartFragment.startActivity(new Intent(shopCartFragment.getActivity(),LoginActivity_3.class));
	}
}
