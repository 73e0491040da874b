/*
 * Shows the user's coupons in a list backed by a CouponListAdapter that is built fresh in each
 * onCreateView from the activity. Both lifecycle callbacks log their calls under the class name as
 * tag.
 */
package com.valratix.microcommunity.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.profile.adapter.CouponListAdapter;

public class MyCouponListFragment extends Fragment{

	private ListView listView;
	
	private CouponListAdapter couponAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MyCouponListFragment", "onCreate...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("MyCouponListFragment", "onCreateView...");
		// Reuses the my_task_send layout and its list id as the container for the coupon list.
		View view = inflater.inflate(R.layout.my_task_send, container, false);
		listView = (ListView) view.findViewById(R.id.my_task_send_list);
		couponAdapter = new CouponListAdapter(getActivity());
		listView.setAdapter(couponAdapter);
		
		return view;
	}

	
}
