/*
 * Wraps the array of ShopListInfo$ShopInfo entries held by a ShopListInfo.
 */
package com.valratix.microcommunity.bean;

public class ShopListInfo$Data {
	public ShopListInfo$ShopInfo[] data;

	
	
}
