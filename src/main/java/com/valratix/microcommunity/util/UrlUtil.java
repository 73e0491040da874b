/*
 * Builds and inspects URLs: appendQueryParam adds one form-encoded name=value pair to a URL, and
 * isAppHost compares a URL's host against one fixed host name.
 */
package com.valratix.microcommunity.util;

import android.net.Uri;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class UrlUtil {
	public static String appendQueryParam(String baseUrl, String name, String value) {
        String concat = "&";
        // The separator is '?' when the URL has no query parameters yet, otherwise '&'. For
        // example, a URL ending in "?a=1" gets "&name=value" appended.
        int count = Uri.parse(baseUrl).getQueryParameterNames().size();
        if(count > 0) {
            concat = "&";
        }else {
            concat = "?";
        }
        
        List<NameValuePair> token = new LinkedList<NameValuePair>();
        token.add(new BasicNameValuePair(name, value));
        // Form-encodes the pair as UTF-8, so a value of "a b" becomes "a+b".
        String authToken = URLEncodedUtils.format(token, "utf-8");
        return baseUrl + concat + authToken;
    }

	/** True for a URL on the app's own web host, whose pages take the access token. */
	public static boolean isAppHost(String url) {
		// The comparison ignores case. A URL without a host yields a null host, and the check then
		// returns false.
		String host = Uri.parse(url).getHost();
		return "app.community.example".equalsIgnoreCase(host);
	}
}
