/*
 * Handles taps on a month header of the property task list. If that month's task list is still
 * empty, it asks the fragment to load the month's tasks, passing the month value and the group
 * position. It then lets the list expand or collapse as usual.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;
import android.widget.ExpandableListView;

import com.valratix.microcommunity.bean.property.MonthPropertyTaskInfoMap;
import com.valratix.microcommunity.bean.property.PropertyTaskListInfo;

import java.util.List;

final class PropertyGroupClickListener implements
		ExpandableListView.OnGroupClickListener {
	final MyPropertyTaskListFragment fragment;

	PropertyGroupClickListener(MyPropertyTaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Assumes fragment.months and the adapter's groups share the same order, since the
		// emptiness check uses one and the month value comes from the other.
		final MonthPropertyTaskInfoMap t = (MonthPropertyTaskInfoMap) fragment.months
				.get(groupPosition);
		final List<PropertyTaskListInfo.PropertyTask> orders = t
				.getmOrderList();
		// load the month's tasks on first expand
		if (orders.isEmpty()) {
			MonthPropertyTaskInfoMap group = (MonthPropertyTaskInfoMap) fragment.adapter.getGroup(
					groupPosition);
			fragment.loadMonthTasks(group.getmMonthValue(),
					groupPosition);
		}
		// Returning false leaves expanding and collapsing to ExpandableListView's default
		// handling.
		return false;
	}
}
