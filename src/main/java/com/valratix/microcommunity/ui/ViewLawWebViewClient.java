/*
 * Routes links clicked in the web page screen: phone links go to the dialer, and all other links
 * load in the same view.
 */
package com.valratix.microcommunity.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.util.UrlUtil;

final class ViewLawWebViewClient extends WebViewClient {
	final ViewLawActivity activity;

	ViewLawWebViewClient(ViewLawActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any URL starting with "tel" is handed to ViewLawActivity.dial instead of being loaded.
		if (url.startsWith("tel"))
			ViewLawActivity.dial(activity, url);
		else if (UrlUtil.isAppHost(url)) {
			UserPrefs.getInstance();
			// Links to the app's own host get the current access_token appended, so those pages
			// receive the user's session.
			view.loadUrl(UrlUtil.appendQueryParam(url, "access_token",
					UserPrefs.getAccessToken()));
		} else
			view.loadUrl(url);
		// Returning true stops the WebView from loading the original URL itself, so only the
		// routed load above runs.
		return true;
	}
}
