/*
 * Same shop fields as ShopInfo, but Serializable with a fixed serialVersionUID. Strings default to
 * empty and shop_photo to null.
 */
package com.valratix.microcommunity.bean;

import java.io.Serializable;

public class ShopListInfo$ShopInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String shop_id = "";
	public String shop_title = "";
	public String shop_start = "";
	public String shop_aver_cost = "";
	public String shop_thumbnail = "";
	public String location = "";
	public String[] shop_photo;
}
