/*
 * Public result code and description fields, both kept as strings.
 */
package com.valratix.microcommunity.bean;

public class BaseResponse {
	public String result_code;
	public String result_dec;
}
