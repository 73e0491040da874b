/*
 * Shows the signed-in user's service list and opens the screen that matches the tapped entry. On
 * each resume, visitors see only a login prompt view, while signed-in users get a progress dialog
 * and a service-list request whose JSON reply goes through the MainThreadDispatcher to
 * ServiceListCallback. The view is inflated once and kept in rootView, but a fresh adapter is
 * attached on every onCreateView, and onDestroy cancels the dispatcher.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.ServiceInfoList;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.ui.ViewLawActivity;
import com.valratix.microcommunity.ui.profile.MyPropertyTaskListFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;

import java.util.ArrayList;

public class ServiceListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View rootView;
	private ListView serviceList;
	ProgressDialog progressDialog;
	private TextView titleView;
	/**
	 * Wraps ServiceListCallback; every request made in onResume reuses this one dispatcher, and
	 * onDestroy calls cancel() on it.
	 */
	MainThreadDispatcher requester = new MainThreadDispatcher(new ServiceListCallback(this));
	ServiceListAdapter adapter;
	private View visitorView;

	/**
	 * Takes the fragment as an argument and closes the dialog only when it exists and is showing,
	 * so a second call, or a call made before any request, does nothing.
	 */
	static void dismissProgress(ServiceListFragment fragment) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	// Fills the list with a single built-in door-to-door service entry
	static void showDefaultService(ServiceListFragment fragment) {
		// Type "2" makes a tap on this entry open ShangmenFragment_3 through onItemClick; the list
		// replaces whatever the adapter held before.
		ArrayList<ServiceInfoList.ServeInfo> list = new ArrayList<>();
		ServiceInfoList.ServeInfo info = new ServiceInfoList.ServeInfo();
		info.service_name = "区享上门";
		info.service_dec = "区享上门";
		info.service_type = "2";
		list.add(info);
		fragment.adapter.setItems(list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated tree and its listeners are kept when the fragment's view is recreated, so
		// this setup runs only the first time.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.v3_fragment_service_list, container, false);
			rootView.findViewById(R.id.nav_left_button).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.nav_left_button).setOnClickListener(new ServiceListBackClickListener(this));
			titleView = (TextView) rootView.findViewById(R.id.nav_bar_title);
			titleView.setText("我的服务");
			serviceList = (ListView) rootView.findViewById(R.id.service_list);
			serviceList.setOnItemClickListener(this);
			visitorView = rootView.findViewById(R.id.visitor_view);
			visitorView.setOnClickListener(new ServiceListLoginClickListener(this));
		}
		// Unlike the views above, the adapter is recreated and reattached on every call.
		adapter = new ServiceListAdapter(this, getActivity());
		serviceList.setAdapter(adapter);
		return rootView;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		requester.cancel();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServiceInfoList.ServeInfo serviceInfo = (ServiceInfoList.ServeInfo) parent.getItemAtPosition(position);
		// service_type selects the action: "2" and "3" switch to a fragment, "1" opens service_url
		// in ViewLawActivity with the service name as the title, and any other value is reported
		// in a toast.
		if ("2".equals(serviceInfo.service_type)){
			FragmentSwitcher.getInstance();
			FragmentSwitcher.switchFragment(this, ShangmenFragment_3.class, null);
		}else if ("3".equals(serviceInfo.service_type)){
			FragmentSwitcher.getInstance();
			FragmentSwitcher.switchFragment(this, MyPropertyTaskListFragment.class, null);
		}else if ("1".equals(serviceInfo.service_type)){
			// An empty or null service_url is rejected with a toast instead of opening a page.
			if (!TextUtils.isEmpty(serviceInfo.service_url)){
				Bundle bundle = new Bundle();
				bundle.putString("url_info", serviceInfo.service_url);
				bundle.putString("url_title", serviceInfo.service_name);
				Intent intent = new Intent(getActivity(), ViewLawActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				Toast.makeText(getActivity(), "服务数据有误，请联系店员", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(getActivity(), "未知服务类型:" + serviceInfo.service_type, Toast.LENGTH_SHORT).show();
		}
	}

	@Override public void onResume() {
		super.onResume();
		// Visitors get no request at all; for a logged-in user the list is requested again on
		// every resume.
		if (UserPrefs.getInstance().isVisitor()){
			visitorView.setVisibility(View.VISIBLE);
		}else {
			visitorView.setVisibility(View.GONE);
			// The dialog is created on first use and reused afterwards, with its message reset
			// each time.
			if (progressDialog == null) {
				progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), "正在获取我的服务");
			} else {
				progressDialog.setMessage("正在获取我的服务");
				progressDialog.show();
			}
			String url = String.format("http://api.server.example/scframe/service/list3/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
			new JsonHttpTask(url, requester, null, ServiceInfoList.class, getActivity());
		}
	}
}
