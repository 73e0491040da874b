/*
 * Performs one blocking HTTP exchange on its own thread and reports the outcome through a
 * ByteCallback. run calls fetch, which opens a connection (through the default proxy when a mobile
 * network reports one), POSTs the body as JSON if there is one and reads a 200 response as text.
 * run then rejects any text containing "cache-control". It calls onSuccess or onError on this
 * worker thread, not the main thread.
 */
package com.valratix.microcommunity.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Locale;

/**
 * http请求线程
 */
public final class HttpRequestThread extends Thread {

	private String url;
	private byte[] body;
	private ByteCallback callback;
	private Context context;
	/**
	 * When set, run neither fetches nor invokes the callback.
	 */
	private boolean cancelled=false;
	/**
	 * -1 means decode the whole response; any other value limits how many leading bytes run
	 * decodes and is reset to -1 after use.
	 */
	private int maxLength = -1;
	
	public HttpRequestThread(
			String url, ByteCallback callback, byte[] body, Context context) {
		this.url = url;
		this.body = body;
		this.callback = callback;
		this.context = context;
	}

	/**
	 * A malformed URL is logged and yields null. fetch then fails on the null connection inside
	 * its try and returns null, which run reports as onError.
	 */
	private HttpURLConnection openConnection(String strURL) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(strURL);
			conn = openConnection(url);
		} catch (Exception e) {
			Log.e("JsonHttpThread", "Open connection faild -> " + e);
		} 
		return conn;
	}
	
	private HttpURLConnection openConnection(URL url) {
		HttpURLConnection httpConn = null;
		java.net.Proxy proxy = null;
		// Maps the active network to ProxyConfig codes: a "MOBILE" network with a default proxy
		// host ends as type 3 carrying that host and port.
		ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ProxyConfig proxyconfig = new ProxyConfig();
		NetworkInfo mNetworkInfo = connectivitymanager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			String extraInfo = mNetworkInfo.getTypeName();
			if (extraInfo.equalsIgnoreCase("WIFI")) {
				proxyconfig.setNetworkType(1);
			} else if (extraInfo.equalsIgnoreCase("MOBILE")) {
				proxyconfig.setNetworkType(2);
				String sProxyHost = Proxy.getDefaultHost();
				if (!TextUtils.isEmpty(sProxyHost)) {
					proxyconfig.setNetworkType(3);
					proxyconfig.setProxyHost(sProxyHost);
					int port = Proxy.getDefaultPort();
					proxyconfig.setProxyPort(port);
				}
			}
		}
		// 3: mobile network with a proxy
		if (proxyconfig.getNetworkType() != 3) {
			try {
				// An IOException here is swallowed and leaves httpConn null, with the same outcome
				// as a malformed URL.
				httpConn = (HttpURLConnection) url.openConnection();
			}catch (IOException e) {
			}

		} else {
			// Only type 3 routes through an HTTP proxy; Wi-Fi, plain mobile and no active network
			// all connect directly.
			proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
					proxyconfig.getProxyHost(), proxyconfig.getProxyPort()));
			try {
				httpConn = (HttpURLConnection) url.openConnection(proxy);
			}catch (IOException e) {
			}
		}
		
		return httpConn;
	}
	
	  
	private byte[] fetch() {
		HttpURLConnection httpConn = openConnection(url);
		byte[] respBuffer = null;
		InputStream instream = null;
		InputStreamReader isr = null;
		String valueString = null;
		try {
			
			// Both timeouts are 30000 ms, so a stalled connect or read ends the request after
			// about 30 seconds.
			httpConn.setConnectTimeout(30000);
			httpConn.setReadTimeout(30000);
			// A non-null body switches to a JSON POST; without one the connection keeps its
			// default method, GET.
			if (body != null) {
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("content-type",
						"application/json; charset=utf-8");
				httpConn.setRequestProperty("accept-charset", "utf-8");
				httpConn.setDoInput(true);
				httpConn.setDoOutput(true);
				httpConn.setUseCaches(false);
				OutputStream outStream = httpConn.getOutputStream();
				outStream.write(body);
				outStream.flush();
			}
			// Only status 200 yields a body; any other code leaves respBuffer null, and run
			// reports an error.
			int code = httpConn.getResponseCode();
			Log.i("JsonHttpThread", "http response code is " + code);
			// 成功
			if (code == 200) {
				instream = httpConn.getInputStream();
				valueString = new String();
				isr = new InputStreamReader(instream, "UTF-8");
				BufferedReader br = new BufferedReader(isr);

				String sTemp;
				// readLine strips line terminators, so a multi-line response is joined into one
				// line without its newlines.
				while ((sTemp = br.readLine()) != null) {
					valueString += sTemp;
				}
				if(TextUtils.isEmpty(valueString)){
					return null;
				}
				// Encodes with the platform default charset, while run decodes these bytes as
				// UTF-8.
				respBuffer = valueString.getBytes();
			}
		} catch (Exception e) {
			Log.e("JsonHttpThread", e.toString());
		}finally {
			// 关流并断开连接
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					Log.e("JsonHttpThread", "close inputstream " + e.toString());
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					Log.e("JsonHttpThread", "close InputStreamReader "
							+ e.toString());
				}
			}
			// Disconnecting in finally releases the connection on success, on error and on the
			// early empty-body return.
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return respBuffer;
	}

	@Override
	public final void run() {
		byte[] bytes = null;
		boolean goodResponse = false;
		if (!cancelled ) {
			long time = System.currentTimeMillis();
			bytes = fetch();
			Log.d("JsonHttpThread", "cost ->" + (System.currentTimeMillis() -  time));
            if (bytes != null) {
                try {
                    String retContent = null;
                    retContent = new String(bytes, 0,
                            maxLength == -1 ? bytes.length : maxLength, "utf-8");
                    maxLength = -1;

                    // Any response containing "cache-control", in any letter case, is discarded
                    // and reported through onError.
                    if (retContent.toLowerCase(Locale.ENGLISH).indexOf("cache-control") != -1) {
                            Log.i("JsonHttpThread", "the http response is wap report!");
                    } else {
                            goodResponse = true;
                    }

                    bytes = retContent.getBytes("utf-8");
                } catch (Exception e) {
                    Log.e("JsonHttpThread", "run e:" + e.toString());
                }

                if (goodResponse == false) {
                    bytes = null;
                }
            }
		}
		try {
			// cancelled is checked again after the fetch so that a cancelled request reports
			// nothing.
			if (!cancelled ) {
				if (bytes != null) {
					callback.onSuccess(bytes);
				} else {
					callback.onError();
				}
			}
		} catch (Exception e) {
			// Exceptions thrown by the callback are logged here so they do not escape the thread.
			Log.e("JsonHttpThread",e.toString());
		}
		
	}

	

}
