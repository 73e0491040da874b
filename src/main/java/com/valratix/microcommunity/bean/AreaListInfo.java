/*
 * Mirrors a result code, a description and an array of cities, each holding its communities. A
 * community can be copied into a CommunityListInfo.CommunityItemInfo so other code can use one
 * item type.
 */
package com.valratix.microcommunity.bean;

import com.valratix.microcommunity.bean.community.CommunityListInfo;

public class AreaListInfo {
	public int result_code;
	public String result_dec;
	public City[] data;

	public static class City {
		public String city_id = "";
		public String city_name = "";
		public Community[] communitys;
		
		
		public static class Community {
			public String community_id;
			public String community_nanme;
			public String community_addr;
			public String community_property;
			
			/**
			 * Copies the four fields into a new item. Fields never set here stay null, since
			 * Community gives them no defaults.
			 */
			public CommunityListInfo.CommunityItemInfo toCommunityItemInfo() {
				CommunityListInfo.CommunityItemInfo info = new CommunityListInfo.CommunityItemInfo();
				info.community_addr = community_addr;
				info.community_id = community_id;
				info.community_nanme = community_nanme;
				info.community_property = community_property;
				return info;
			}
		}
	}
}
