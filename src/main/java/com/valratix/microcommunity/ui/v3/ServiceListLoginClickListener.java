/*
 * Opens LoginActivity_3 from ServiceListFragment's host activity when its view is clicked; the
 * fragment itself is not finished or popped here.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Intent;
import android.view.View;

final class ServiceListLoginClickListener implements View.OnClickListener {

	final ServiceListFragment fragment;

	ServiceListLoginClickListener(ServiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity_3.class));
	}
}
