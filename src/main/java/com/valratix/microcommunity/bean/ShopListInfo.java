/*
 * Integer result code and description around a nested ShopListInfo$Data holding the shops.
 */
package com.valratix.microcommunity.bean;

public class ShopListInfo {
	public int result_code;
	public String result_dec;
	public ShopListInfo$Data data;
	
	
}
