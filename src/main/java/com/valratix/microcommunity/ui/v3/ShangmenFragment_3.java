/*
 * Shows the delivery list for the door-to-door service in an expandable list. Every onCreateView
 * inflates a new view, sets up the navigation bar with the left button shown, attaches a fresh
 * ShangmenExpandableAdapter, shows a progress dialog and sends the delivery-list request. The
 * reply goes through the dispatcher to DeliveryCallback, and onDestroy cancels that dispatcher.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.DeliveryList;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;

public class ShangmenFragment_3 extends Fragment{
	private NavigationBar navigationBar;
	ExpandableListView workerList;
	DeliveryList deliveryList;
	View.OnClickListener clickListener = new DeliveryClickListener(this);
	private MainThreadDispatcher requester = new MainThreadDispatcher(new DeliveryCallback(ShangmenFragment_3.this));
	ShangmenExpandableAdapter adapter;
	ProgressDialog progressDialog;

	/**
	 * Closes the dialog only when it was created and is currently showing, so a second call does
	 * nothing.
	 */
	static void dismissProgress(ShangmenFragment_3 fragment) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v3_fragment_shang_men, container, false);
		navigationBar = NavigationBar.getNavigationBar(view);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		navigationBar.setViewVisible(R.id.nav_right_button, false);
		navigationBar.setFragmentManager(getFragmentManager(), true);
		navigationBar.setTitle("区享上门");
		workerList = (ExpandableListView) view.findViewById(R.id.worker_list);
		adapter = new ShangmenExpandableAdapter(this);
		workerList.setAdapter(adapter);
		// The dialog field outlives view recreation, so later calls only update its message before
		// show().
		if (progressDialog == null){
			progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), "正在获取配送信息...");
		}else {
			progressDialog.setMessage("正在获取配送信息...");
		}
		progressDialog.show();
		String getDeliveryList = String.format("http://api.server.example/scframe/order/getDeliveryList/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
		// The token is read from UserPrefs at call time, and this request is sent again every time
		// the view is recreated, not only the first time.
		new JsonHttpTask(getDeliveryList, requester, null, DeliveryList.class, getActivity());
		return view;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		requester.cancel();
	}
}
