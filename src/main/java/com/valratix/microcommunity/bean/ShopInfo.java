/*
 * Shop fields whose strings default to empty, while the photo array starts null.
 */
package com.valratix.microcommunity.bean;

public class ShopInfo {
	public String shop_id = "";
	public String shop_title = "";
	public String shop_start = "";
	public String shop_aver_cost = "";
	public String shop_thumbnail = "";
	public String location = "";
	public String[] shop_photo;
}
