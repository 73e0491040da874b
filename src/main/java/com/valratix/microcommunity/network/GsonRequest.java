/*
 * Volley GET request whose response body Gson decodes into the given class, after which the bean's
 * own result code decides the outcome. parseNetworkResponse builds the bean, and deliverResponse
 * and deliverError route it to the ResponseHandler. Only result code "0" counts as success. Every
 * other code, and every transport or parse error, becomes a VolleyError carrying a short message.
 */
package com.valratix.microcommunity.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valratix.microcommunity.bean.BaseBean;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * gson请求实现类，根据自定义类构造请求返回相同类型数据
 */
public class GsonRequest extends Request{
	private static final String TAG = GsonRequest.class.getSimpleName();
	private static final String CONTENT_TYPE = String.format(
			"application/json; charset=%s", "utf-8");
	/**
	 * One Gson instance is shared by every request; Gson is thread-safe, so concurrent parsing
	 * needs no locking.
	 */
	private static Gson gson = new Gson();
	private ResponseHandler listener;
	private Class responseClass;
	private Map headers = null;
	private String body = null;

	public GsonRequest(String url, ResponseHandler responseHandler, Class responseClass) {
		// The base class gets a null error listener because deliverError is overridden to report
		// through the ResponseHandler instead.
		super(Request.Method.GET, url, null);
		this.listener = responseHandler;
		this.responseClass = responseClass;
	}

	@Override
	public void deliverError(VolleyError error) {
		if (listener != null) {
			// Gson parse failures are told apart from transport failures so that the user sees a
			// data-processing message rather than a connection message.
			if (error.getCause() instanceof JsonSyntaxException) {
				listener.onError(new VolleyError("处理数据失败"));
			} else {
				listener.onError(new VolleyError("网络连接失败"));
			}
		}
	}

	@Override
	protected void deliverResponse(Object response) {
		if (listener != null) {
			// The cast requires responseClass to be a BaseBean subtype; a result code of "0" is
			// the only success case.
			BaseBean sBaseBean = (BaseBean) response;
			if ("0".equals(sBaseBean.getmResultCode())) {
				listener.onSuccess(response);
			} else {
				VolleyError error = new VolleyError(sBaseBean.getmResultDesc());
				listener.onError(error);
			}
		}
	}

	
	@Override
	public byte[] getBody() {
		// A null or empty body returns null, so Volley sends no request body.
		if(TextUtils.isEmpty(body)){
			return null;
		}else{
			try {
				return body.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
			
		}
	}
	
	@Override
	public String getBodyContentType() {
		return CONTENT_TYPE;
	}
	
	@Override
	public Map getHeaders() throws AuthFailureError {
		if(headers != null){
			return headers;
		}
		return super.getHeaders();
	}
	
	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset named in the Content-Type header, falling back to Volley's
			// default when none is given; the parsed cache headers are kept for Volley's cache.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(gson.fromJson(jsonString,responseClass),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

}
