/*
 * Volley GET request that delivers the raw response body as a String to a success listener; errors
 * go to the listener passed to the base class.
 */
package com.valratix.microcommunity.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * @description：文本请求
 */
public final class PlainTextRequest extends Request{

    private final Response.Listener successListener;

    public PlainTextRequest(String url, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.successListener = successListener;
    }

    @Override
    protected final void deliverResponse(Object s) {
        String sJListener = (String) s;
        successListener.onResponse(sJListener);
    }

    @Override
    protected final Response parseNetworkResponse(NetworkResponse networkResponse) {
        String sParsed;
        try {
            // Always decodes as UTF-8 and ignores any charset in the response headers; the
            // default-charset fallback runs only if UTF-8 is unsupported.
            sParsed = new String(networkResponse.data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            sParsed = new String(networkResponse.data);
        }
        return Response.success(sParsed, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
