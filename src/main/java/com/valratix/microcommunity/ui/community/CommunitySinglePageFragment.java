/*
 * Shows one web page inside the app, with a title in the navigation bar, chosen from the fragment
 * arguments in onCreateView. A serialized service entry, a serialized advertisement, or a plain
 * url with a title each set the title and load a url. Service and plain urls always get the user's
 * access token as a query parameter; ad urls get it only when UrlUtil.isAppHost accepts them. The
 * back button and page loading are handled by PageClickListener and PageWebViewClient, which hold
 * this fragment.
 */
package com.valratix.microcommunity.ui.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.community.AdvertisementInfoList.Advertisement;
import com.valratix.microcommunity.bean.community.ServiceInfoList;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.UrlUtil;

public class CommunitySinglePageFragment extends Fragment {

	private NavigationBar navigationBar;
	private WebView webView;
	
	private ServiceInfoList.ServeInfo serviceInfo;
	private Advertisement advertisement;

	// Opens the dialer with the given tel: uri
	static void dial(CommunitySinglePageFragment fragment, String uri) {
		// ACTION_DIAL fills the number into the dialer without placing the call.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(uri));
		fragment.startActivity(intent);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_single_page, container,false);
		navigationBar = NavigationBar.getNavigationBar(view);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		view.findViewById(R.id.nav_left_button).setOnClickListener(clickListener);

		webView = (WebView) view.findViewById(R.id.community_single_page_content);
		// JavaScript, database storage and file access are on, and the cache is off, so each load
		// fetches the page from the network.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new PageWebViewClient(this));
		
		
		serviceInfo = (ServiceInfoList.ServeInfo) getArguments().getSerializable("service_info");
		// If both a service and an ad are passed, both branches run and the ad's title and url are
		// the ones left showing.
		if(serviceInfo!=null){
			navigationBar.setTitle(serviceInfo.service_name);
			webView.loadUrl(UrlUtil.appendQueryParam(serviceInfo.service_url, "access_token", UserPrefs.getInstance().getAccessToken()));
		}
		
		advertisement = (Advertisement) getArguments().getSerializable("ad_info");
		if(advertisement!=null){
			navigationBar.setTitle(advertisement.ad_name);
			String adUrl = advertisement.ad_url;
			// Only the app's own ad pages get the access token
			if (UrlUtil.isAppHost(adUrl)) {
				adUrl = UrlUtil.appendQueryParam(adUrl, "access_token", UserPrefs.getInstance().getAccessToken());
			}
			webView.loadUrl(adUrl);
		}
		
		// The plain url branch runs only when neither serialized extra is present.
		if(serviceInfo==null && advertisement==null){
			String url = getArguments().getString("url_info");
			String name = getArguments().getString("url_title");
			navigationBar.setTitle(name);
			webView.loadUrl(UrlUtil.appendQueryParam(url, "access_token", UserPrefs.getInstance().getAccessToken()));
		}
		
		return view;
	}
	
	
	/**
	 * A field initializer runs at construction, before onCreateView, so the listener exists when
	 * the back button is wired.
	 */
	View.OnClickListener clickListener = new PageClickListener(this);

}
