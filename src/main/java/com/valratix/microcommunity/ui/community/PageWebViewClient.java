/*
 * Keeps navigation in CommunitySinglePageFragment's page inside its own WebView.
 */
package com.valratix.microcommunity.ui.community;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {

	final CommunitySinglePageFragment fragment;

	PageWebViewClient(CommunitySinglePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links starting with "tel" go to the fragment's dial helper, and other links load in the
		// same view. Returning true tells the WebView the link was handled.
		if (url.startsWith("tel"))
			CommunitySinglePageFragment.dial(fragment, url);
		else
			view.loadUrl(url);
		return true;
	}
}
