/*
 * Base for the request classes: it puts the saved access token on each URL and builds a
 * JsonHttpTask that carries the URL, an optional body, the reply class and the dispatcher.
 */
package com.valratix.microcommunity.callback;

import android.content.Context;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.ResultDispatcher;
import com.valratix.microcommunity.util.UrlUtil;

import java.util.ArrayList;

public class BaseRequest {

	protected Context context = null;
	/**
	 * Holds only the most recent task, since each send clears it before adding.
	 */
	private ArrayList requests = new ArrayList();

	public BaseRequest(Context context) {
		this.context = context;
	}

	private static String appendAccessToken(String url) {
		UserPrefs.getInstance();
		String accessToken = UserPrefs.getAccessToken();
		// The token is added only when present and non-empty; otherwise the URL goes out
		// unchanged.
		if (accessToken != null && accessToken.length() > 0) {
			url = UrlUtil.appendQueryParam(url, 
					"access_token", accessToken);
		}
		return url;
	}

	public final void sendGet(String url, Class resultClass, ResultDispatcher resultCallback) {
		url = appendAccessToken(url);
		JsonHttpTask task = new JsonHttpTask(url, resultCallback, null, resultClass, context);
		requests.clear();
		requests.add(task);
	}

	public final void sendPost(String url, Object object, Class resultClass, ResultDispatcher resultCallback) {
		url = appendAccessToken(url);
		// Same as sendGet, except the task also carries a body object.
		JsonHttpTask task = new JsonHttpTask(url, resultCallback, object, resultClass, context);
		requests.clear();
		requests.add(task);
	}

}
