/*
 * Backs an expandable list of deliveries from the fragment's deliveryList. Each group is one entry
 * of data, shown as its delivery worker or a no-worker notice. Each child is one entry of that
 * group's subList, shown as a time plus one row per product. Views are reused from convertView,
 * and the worker's phone number rides on the dial button's tag for the fragment's shared click
 * listener.
 */
package com.valratix.microcommunity.ui.v3;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.DeliveryList;

/**
 * 配送可展开列表适配器
 * */
final class ShangmenExpandableAdapter extends BaseExpandableListAdapter {
	final ShangmenFragment_3 shangmenFragment;
	ShangmenExpandableAdapter(ShangmenFragment_3 shangmenFragment) {
		this.shangmenFragment = shangmenFragment;
	}
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes straight into the arrays. Positions come from the list, which asks getGroupCount
		// and getChildrenCount first.
		return shangmenFragment.deliveryList.data[groupPosition].subList[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids come from the child object's hashCode. hasStableIds returns false, so these ids need
		// not be stable.
		return getChild(groupPosition, childPosition).hashCode();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view==null) {
			view = LayoutInflater.from(shangmenFragment.getActivity()).inflate(R.layout.v3_fragment_shang_men_child_item, parent,false);
		}
		DeliveryList.workers.Express worker = (DeliveryList.workers.Express)getChild(groupPosition,childPosition);
		((TextView)view.findViewById(R.id.delivery_time)).setText(worker.create_time);
		LinearLayout container = (LinearLayout)view.findViewById(R.id.product_container);
		// A recycled view still holds the previous child's product rows, so they are removed
		// before new ones are added.
		container.removeAllViews();
		if(worker.subList!=null){
			for(int i=0;i<worker.subList.length;i++){
				View pView = LayoutInflater.from(shangmenFragment.getActivity()).inflate(R.layout.v3_fragment_shang_men_child_item_product, container, false);
				((TextView)pView.findViewById(R.id.product_count)).setText("×"+worker.subList[i].product_amount);
				// Status "2" marks a returned product: its name gets a prefix and both name and
				// count turn red. Rows are inflated fresh each time, so the red never carries over
				// to another product.
				if("2".equals(worker.subList[i].product_status)){
					((TextView)pView.findViewById(R.id.product_name)).setText("(退货)"+worker.subList[i].product_name);
					((TextView)pView.findViewById(R.id.product_name)).setTextColor(shangmenFragment.getResources().getColor(R.color.red));
					((TextView)pView.findViewById(R.id.product_count)).setTextColor(shangmenFragment.getResources().getColor(R.color.red));
				}else{
					((TextView)pView.findViewById(R.id.product_name)).setText(worker.subList[i].product_name);
				}
				container.addView(pView);
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group entry or a null subList counts as zero children.
		if(shangmenFragment.deliveryList.data[groupPosition]!=null && shangmenFragment.deliveryList.data[groupPosition].subList!=null){
			return shangmenFragment.deliveryList.data[groupPosition].subList.length;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return shangmenFragment.deliveryList.data[groupPosition];
	}

	@Override
	public int getGroupCount() {
		// Before deliveryList is loaded, or when it has no data array, the list shows no groups.
		if(shangmenFragment.deliveryList!=null && shangmenFragment.deliveryList.data!=null){
			return shangmenFragment.deliveryList.data.length;
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view==null) {
			view = LayoutInflater.from(shangmenFragment.getActivity()).inflate(R.layout.v3_fragment_shang_men_group_item, parent,false);
			// The listener is attached only when the view is first inflated. Recycled views keep
			// it, and only the phone tag changes per group.
			view.findViewById(R.id.worker_dail).setOnClickListener(shangmenFragment.clickListener);
		}
		DeliveryList.workers worker = (DeliveryList.workers)getGroup(groupPosition);
		// A distri_staus of -1 hides the worker block; any other value shows it.
		if(-1==worker.distri_staus){//无送货员
			view.findViewById(R.id.no_worker_name).setVisibility(View.VISIBLE);
			view.findViewById(R.id.worker_layout).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.no_worker_name).setVisibility(View.GONE);
			view.findViewById(R.id.worker_layout).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.worker_name)).setText(worker.distri_worker_name);
			((TextView)view.findViewById(R.id.worker_love)).setText(worker.distri_worker_praise);
			view.findViewById(R.id.worker_dail).setTag(worker.distri_worker_phone);
			ImageView workerPic = (ImageView)view.findViewById(R.id.worker_pic);
			// The default courier icon is set first, so a recycled view never keeps the previous
			// worker's picture while a new one loads or when this worker has none.
			workerPic.setImageResource(R.drawable.courier_ico);
			if(!TextUtils.isEmpty(worker.distri_worker_img))ImageLoader.getInstance().displayImage(worker.distri_worker_img,workerPic);
		}
		return view;
	}
	
}
