/*
 * Presents the activity's areaListInfo to an ExpandableListView, with each city as a group and its
 * communitys as children. Its methods read the activity's fields at call time and keep no copy, so
 * after areaListInfo is replaced, notifyDataSetChanged must be called for the list to redraw.
 * Group rows show the city name in gray and child rows show the community name in black.
 */
package com.valratix.microcommunity.ui.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.AreaListInfo.City;
import com.valratix.microcommunity.bean.AreaListInfo.City.Community;

final class CommunityExpandableAdapter extends BaseExpandableListAdapter {

	final SelectCommunityActivity activity;

	CommunityExpandableAdapter(SelectCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// There are no null checks here, so callers must pass an index below getGroupCount.
		return activity.areaListInfo.data[groupPosition];
	}

	@Override
	public int getGroupCount() {
		// Returns zero when no response has arrived yet, or when its data array is null or empty.
		return (activity.areaListInfo == null || activity.areaListInfo.data == null
				|| activity.areaListInfo.data.length <= 0) ? 0 : activity.areaListInfo.data.length;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids come from the community object's hashCode; hasStableIds returns false, so the list
		// does not rely on them across data changes.
		return getChild(groupPosition, childPosition).hashCode();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activity.areaListInfo.data[groupPosition].communitys[childPosition];
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null city entry or a null or empty communitys array counts as zero children, which
		// leaves that city as an empty group.
		return (activity.areaListInfo.data[groupPosition] == null
				|| activity.areaListInfo.data[groupPosition].communitys == null
				|| activity.areaListInfo.data[groupPosition].communitys.length <= 0) ? 0 : activity.areaListInfo.data[groupPosition].communitys.length;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in; either way it is rebound
		// below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.selfActivity).inflate(R.layout.v3_select_area_list_item,
					parent, false);
		}

		TextView areaName = (TextView) convertView.findViewById(R.id.area_name);
		City city = (City) getGroup(groupPosition);
		areaName.setTextColor(activity.getResources().getColor(R.color.gray_h));
		areaName.setText(city.city_name);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.selfActivity).inflate(R.layout.v3_select_area_community_list_item,
					parent, false);
		}

		TextView areaName = (TextView) convertView.findViewById(R.id.area_name);
		Community anCommunity = (Community) getChild(groupPosition, childPosition);
		areaName.setTextColor(activity.getResources().getColor(R.color.black));
		areaName.setText(anCommunity.community_nanme);
		return convertView;
	}

}
