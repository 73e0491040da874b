/*
 * String result code and description around one nested UpdateResult$UpdateInfo.
 */
package com.valratix.microcommunity.bean;

public class UpdateResult {
	public String result_code;
	public String result_dec;
	public UpdateResult$UpdateInfo data;
	
	
}
