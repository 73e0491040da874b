/*
 * Binds ServeInfo entries to the service rows of ServiceListFragment, caching each row's picture,
 * name and description views in a ServiceViewHolder stored as the view's tag.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.ServiceInfoList.ServeInfo;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

final class ServiceListAdapter extends BaseListAdapter {

	final ServiceListFragment fragment;

	public ServiceListAdapter(ServiceListFragment fragment, Activity selfActivity) {
		super(selfActivity);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.v3_service_list_item, parent,
					false);
			holder = new ServiceViewHolder(this);
			holder.picView = (ImageView) convertView.findViewById(R.id.service_item_pic);
			holder.nameView = (TextView) convertView.findViewById(R.id.service_item_name);
			holder.descView = (TextView) convertView.findViewById(R.id.service_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}

		ServeInfo serverInfo = (ServeInfo) getItem(position);
		holder.descView.setText(serverInfo.service_dec);
		holder.nameView.setText(serverInfo.service_name);
		// The service whose name equals this literal gets a bundled picture. Every other service
		// first has its picture cleared with an empty ColorDrawable, so a recycled row does not
		// show the previous service's image.
		if("区享上门".equals(serverInfo.service_name)){
			holder.picView.setImageResource(R.drawable.qx_visitor_up);
		}
		else{
			holder.picView.setImageDrawable(new ColorDrawable());
		}
		// When service_img is set, ImageLoader then loads it into the same view, so a remote image
		// replaces the bundled or cleared picture as well.
		if (!TextUtils.isEmpty(serverInfo.service_img)) {
			ImageLoader.getInstance().displayImage(serverInfo.service_img, holder.picView);
		}
		return convertView;
	}
}
