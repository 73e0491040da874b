/*
 * Opens the category info page of SurroundCateListFragment on a row tap. The position and id are
 * not passed on, so every row leads to the same call.
 */
package com.valratix.microcommunity.ui.surround;

import android.view.View;
import android.widget.AdapterView;

final class CateListItemClickListener implements AdapterView.OnItemClickListener {
	final SurroundCateListFragment fragment;

	CateListItemClickListener(SurroundCateListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SurroundCateListFragment.openCateInfo(fragment);
	}
}
