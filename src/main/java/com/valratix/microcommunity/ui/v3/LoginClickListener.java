/*
 * Click handler that starts LoginActivity_3 from the order list fragment; the fragment must be
 * attached, since its activity serves as the intent's context.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Intent;
import android.view.View;

/**
 * 前往登录页面点击事件监听器
 * 
 */
final class LoginClickListener implements View.OnClickListener {

	final OrderListFragment_3 fragment;

	LoginClickListener(OrderListFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 跳转到登录页面
		fragment.startActivity(new Intent(fragment.getActivity(),
				LoginActivity_3.class));
	}
}
