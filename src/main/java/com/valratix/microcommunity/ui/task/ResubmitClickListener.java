package com.valratix.microcommunity.ui.task;

import android.view.View;

final class ResubmitClickListener implements View.OnClickListener {
	

	final ContactPropertyFragment fragment;
	

	ResubmitClickListener(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}
	
	
	/**
	 * Any click calls closePage, the same call a successful submit makes.
	 */
	@Override
	public void onClick(View v) {
		ContactPropertyFragment.closePage(fragment);
	}
}
