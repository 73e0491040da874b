/*
 * String result code and description around a nested UploadResult$Data.
 */
package com.valratix.microcommunity.bean;

public class UploadResult {
	public String result_code;
	public String result_dec;
	public UploadResult$Data data;
	
	
}
