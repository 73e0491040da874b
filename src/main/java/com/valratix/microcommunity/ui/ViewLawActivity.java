/*
 * Web page screen that loads the url from the "url_info" extra into a WebView and shows
 * "url_title" in the navigation bar. Before loading, it makes sure the url carries the current
 * access token. A static helper opens the phone dialer for a given uri. The back button and the
 * WebViewClient are separate classes that hold this activity.
 */
package com.valratix.microcommunity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valratix.microcommunity.BaseActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.UrlUtil;

public class ViewLawActivity extends BaseActivity {
	WebView webView;
	private NavigationBar navigationBar;
	View.OnClickListener backClickListener = new ViewLawBackListener(this);

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
	 */
	static void dial(ViewLawActivity activity, String uri) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(uri));
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_single_page);
		navigationBar = NavigationBar.getNavigationBar(getWindow()
				.getDecorView());
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		// The left nav button is made visible first, then given the back listener bound to this
		// activity.
		findViewById(R.id.nav_left_button).setOnClickListener(backClickListener);
		
		webView = (WebView) findViewById(R.id.community_single_page_content);
		webView.getSettings().setJavaScriptEnabled(true);
		//设置数据库可用
		webView.getSettings().setDatabaseEnabled(true);
		//设置 webview 自动适应手机大小
		webView.getSettings().setUseWideViewPort(true);
		//设置可以访问文件
		webView.getSettings().setAllowFileAccess(true);
		//关闭多窗口支持
		webView.getSettings().setSupportMultipleWindows(false);
		//设置缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The page is loaded only after all settings and the client are in place, so the first
		// request already uses them.
		webView.setWebViewClient(new ViewLawWebViewClient(this));

		String url = getIntent().getStringExtra("url_info");
		
		String title = getIntent().getStringExtra("url_title");
		// The title is set even when no url is given, so a blank page still shows its heading.
		navigationBar.setTitle(title);
		
		// An empty or missing url leaves the WebView blank.
		if (!TextUtils.isEmpty(url)) {

			// The token is added only when the url does not already contain the text access_token
			// anywhere. A url passed with its own token keeps it, while a bare rules page url
			// gains an access_token query parameter.
			if (!url.contains("access_token")) {
				url = UrlUtil.appendQueryParam(url, "access_token", UserPrefs
						.getInstance().getAccessToken());
			}
			webView.loadUrl(url);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics page timing is paused with the activity and restarted in onResume.
		com.analytics.agent.AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.AnalyticsAgent.onResume(this);
	}

}
