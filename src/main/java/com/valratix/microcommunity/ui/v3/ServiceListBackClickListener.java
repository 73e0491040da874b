/*
 * Pops the back stack of ServiceListFragment's fragment manager when its view is clicked.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.View;

final class ServiceListBackClickListener implements View.OnClickListener {

	final ServiceListFragment fragment;

	ServiceListBackClickListener(ServiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getFragmentManager().popBackStack();
	}
}
