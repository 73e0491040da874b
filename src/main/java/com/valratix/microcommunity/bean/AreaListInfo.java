package com.valratix.microcommunity.bean;

/**
 * Area list result. data holds one entry per city, and each city holds its communities.
 */
public class AreaListInfo {
	public int result_code;
	public String result_dec;
	public AreaListInfo$City[] data;
}
