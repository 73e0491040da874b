/*
 * Response with a result code, description and one circle background image URL.
 */
package com.valratix.microcommunity.bean.social;

public class CircleBg {
	public Data data;
	public String result_code;
	public String result_dec;

	public static class Data {
		public String circle_bg_url;
	}
}
