/*
 * Forwards each click on the view it is attached to into
 * MyPasswordEditFragment.submitPasswordChange for the fragment given at construction.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

final class PasswordSubmitListener implements View.OnClickListener {
	final MyPasswordEditFragment fragment;

	PasswordSubmitListener(MyPasswordEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MyPasswordEditFragment.submitPasswordChange(fragment);
	}

}
