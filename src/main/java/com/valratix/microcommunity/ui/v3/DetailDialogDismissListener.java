/*
 * Click handler that dismisses the order detail fragment's courier dialog, which must already
 * exist when the click arrives.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

/**
 * 隐藏快递信息对话框
 * 
 */
final class DetailDialogDismissListener implements View.OnClickListener {

	final OrderDetailFragment_3 fragment;

	DetailDialogDismissListener(OrderDetailFragment_3 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.courierDialog.dismiss();
	}
}
