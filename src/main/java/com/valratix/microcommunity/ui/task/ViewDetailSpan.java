/*
 * Clickable text span that calls showReportPanel on TaskInfoFragment.
 */
package com.valratix.microcommunity.ui.task;

import android.text.style.ClickableSpan;
import android.view.View;

final class ViewDetailSpan extends ClickableSpan {
	
	
	final TaskInfoFragment fragment;
	
	ViewDetailSpan(TaskInfoFragment fragment){
		this.fragment = fragment;
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.text.style.ClickableSpan#onClick(android.view.View)
	 */
	@Override
	public void onClick(View widget) {
		// Clicks are ignored until taskDetail has loaded.
		if(null != fragment.taskDetail){
			TaskInfoFragment.showReportPanel(fragment);
		}
	}
}
