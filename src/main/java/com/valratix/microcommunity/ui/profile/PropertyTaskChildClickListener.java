/*
 * Opens a tapped task row: it looks up the PropertyTask at the group and child position in the
 * fragment's adapter and hands it to MyPropertyTaskListFragment.openTaskInfo.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;
import android.widget.ExpandableListView;

import com.valratix.microcommunity.bean.property.PropertyTaskListInfo;

final class PropertyTaskChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final MyPropertyTaskListFragment fragment;

	PropertyTaskChildClickListener(MyPropertyTaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		PropertyTaskListInfo.PropertyTask p = (PropertyTaskListInfo.PropertyTask) fragment.adapter
				.getChild(groupPosition, childPosition);
		MyPropertyTaskListFragment.openTaskInfo(fragment, p);
		// Returning true marks the child click as handled.
		return true;
	}
}
