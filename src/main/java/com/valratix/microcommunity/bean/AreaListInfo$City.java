package com.valratix.microcommunity.bean;

/**
 * city_id and city_name start as "", while communitys stays null until assigned.
 */
public class AreaListInfo$City {
	public String city_id = "";
	public String city_name = "";
	public AreaListInfo$City$Community[] communitys;
	
	
}
