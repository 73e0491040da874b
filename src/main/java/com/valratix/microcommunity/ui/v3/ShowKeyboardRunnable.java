/*
 * Gives focus to the fragment's pay password input and asks the system input method manager to
 * show the soft keyboard for that field.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	final CommunityOrderGoodsFragment_3 fragment;

	ShowKeyboardRunnable(final	CommunityOrderGoodsFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pwdInput.requestFocus();
		((InputMethodManager) (fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))).showSoftInput(fragment.pwdInput, 0);
	}
}
