/*
 * Keeps link navigation inside the WebView. Links on the same host as the first page in its
 * history get the user's access token added as a query parameter before they load.
 */
package com.valratix.microcommunity.ui.profile;

import android.net.Uri;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.util.UrlUtil;

final class PropertyTaskWebViewClient extends WebViewClient {
	final MyPropertyTaskListFragment fragment;

	PropertyTaskWebViewClient(MyPropertyTaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		WebBackForwardList history = view.copyBackForwardList();
		// Item 0 of the back-forward list is the first page loaded. With an empty history firstUrl
		// is null, and no token is added.
		String firstUrl = history.getSize() > 0 ? history.getItemAtIndex(0).getUrl() : null;
		if (isSameHost(url, firstUrl)) {
			UserPrefs pref = UserPrefs.getInstance();
			url = UrlUtil.appendQueryParam(url, "access_token",
					pref.getAccessToken());
		}
		view.loadUrl(url);
		// Returning true means the WebView does not load the original URL itself, because loadUrl
		// above already handled it.
		return true;
	}

	private static boolean isSameHost(String url, String currentUrl) {
		if (url == null || currentUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		// The host comparison ignores case, and a URL without a host never matches.
		return host != null && host.equalsIgnoreCase(Uri.parse(currentUrl).getHost());
	}
}
