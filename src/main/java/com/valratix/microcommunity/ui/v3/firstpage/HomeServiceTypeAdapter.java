/*
 * Binds the service-type list on HomeGoodsListPageFragment, giving each row the service_name of
 * its ServeInfo and highlighting the row for fragment.selectedService.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.ServiceInfoList.ServeInfo;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

final class HomeServiceTypeAdapter extends BaseListAdapter{
	
	final HomeGoodsListPageFragment fragment;

	public HomeServiceTypeAdapter(HomeGoodsListPageFragment fragment,Activity activity) {
		super(activity);
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row is re-styled below, so its old
		// highlight is always replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.v3_goods_types_list_item, parent, false);
		}
		
		TextView textView = (TextView) convertView.findViewById(R.id.area_name);
		textView.setText(((ServeInfo) getItem(position)).service_name);
		// The check uses object identity, so only the very instance held in selectedService gets
		// the white background and red text, and an equal copy does not.
		if(fragment.selectedService == getItem(position)){
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.RED);
		}else{
			textView.setBackgroundColor(fragment.getResources().getColor(R.color.area_list_bg_color));
			textView.setTextColor(fragment.getResources().getColor(R.color.gray_m));
		}
		
		return convertView;
	}

}
