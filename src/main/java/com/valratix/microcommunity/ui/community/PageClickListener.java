/*
 * Click handler for CommunitySinglePageFragment. It pops the back stack when the navigation bar's
 * left button is pressed and ignores any other view.
 */
package com.valratix.microcommunity.ui.community;

import android.view.View;

import com.valratix.microcommunity.R;

final class PageClickListener implements View.OnClickListener {

	final CommunitySinglePageFragment fragment;

	PageClickListener(CommunitySinglePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.nav_left_button)
			fragment.getFragmentManager().popBackStack();
	}
}
