/*
 * Receives GsonRequest outcomes: the parsed bean on success, or a VolleyError.
 */
package com.valratix.microcommunity.network;

import com.android.volley.VolleyError;

public abstract class ResponseHandler {
	public abstract void onSuccess(Object response);
	
	public abstract void onError(VolleyError error);
}
