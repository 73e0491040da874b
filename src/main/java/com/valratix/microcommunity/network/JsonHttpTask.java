/*
 * Sends a request object as JSON on an HttpRequestThread and turns the reply into an instance of
 * the response class. It passes the outcome to a ResultDispatcher with code 0, 1 or 2. A
 * result_code of "999" in the reply instead marks the session expired in a flag shared by all
 * tasks. When the context is an Activity, it then redirects to login on the UI thread and
 * dispatches nothing.
 */
package com.valratix.microcommunity.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valratix.microcommunity.json.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动http请求线程，并将返回的json解析为对象
 */
public final class JsonHttpTask implements ByteCallback {
	/**
	 * Static and shared by every task. After a "999" reply, the next non-"999" reply from any task
	 * skips dispatch and clears the flag.
	 */
	public static AtomicBoolean sessionExpired = new AtomicBoolean(false);
	
	private Context context;
	
	ResultDispatcher dispatcher;
	
	Class<?> responseClass;
	
	public JsonHttpTask(String url, ResultDispatcher d, Object requestObject, Class<?> cls, Context context) {
		this.dispatcher = d;
		this.responseClass = cls;
		this.context = context;
		// The fields are assigned before the thread starts because the callbacks read them from
		// the worker thread.
		new HttpRequestThread(
				url, this, serialize(requestObject), context).start();
	}

	
	/**
	 * A String is sent as given, in UTF-8; other objects go through JsonUtil.toJson. A null
	 * request gives a null body, which makes the thread use GET.
	 */
	private static byte[] serialize(Object requestObject) {
		byte[] bytes = null;
		try {
			if (requestObject != null) {
				if(requestObject instanceof String){
					Log.d("JsonHttpThread  ", "http request = " + requestObject.toString());
					bytes = ((String) requestObject).getBytes("UTF-8");
				}else{
					Log.d("JsonHttpThread  ", "http request = " + JsonUtil.toJson(requestObject).toString());
					bytes = JsonUtil.toJson(requestObject).toString().getBytes("UTF-8");
				}
				
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}


	
	@Override
	public final void onError() {
		// 1: request failed
		dispatcher.dispatch(1, (Object) null);
	}

	
	@Override
	public final void onSuccess(byte[] bytes) {
		try {
			// Runs on the worker thread. Text that is not a JSON object only skips the session
			// check and still goes on to parsing below.
			JSONObject jObject = new JSONObject(new String(bytes));
			String code = jObject.optString("result_code");
			// "999": session is no longer valid, go back to login
			if ("999".equals(code)) {
				sessionExpired.set(true);
				if(context instanceof Activity){
					Activity activity = (Activity) context;
					activity.runOnUiThread(new LoginRedirect(this, activity));
				}
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (!sessionExpired.get()) {
			Object object = null;
			object = JsonUtil.fromJson(new String(bytes), responseClass);
			if (object == null) {
				// 2: response could not be parsed
				dispatcher.dispatch(2, (Object) null);
			}else{
				// 0: success
				dispatcher.dispatch(0, object);
			}

		}
		sessionExpired.set(false);
	}


	
}
