package com.valratix.microcommunity.bean;

import com.valratix.microcommunity.bean.community.CommunityListInfo$CommunityItemInfo;

public class AreaListInfo$City$Community {
	public String community_id;
	public String community_nanme;
	public String community_addr;
	public String community_property;
	
	/**
	 * Builds a new item for each call and copies all four fields. The strings are shared, not
	 * copied.
	 */
	public CommunityListInfo$CommunityItemInfo toCommunityItemInfo() {
		CommunityListInfo$CommunityItemInfo info = new CommunityListInfo$CommunityItemInfo();
		info.community_addr = community_addr;
		info.community_id = community_id;
		info.community_nanme = community_nanme;
		info.community_property = community_property;
		return info;
	}
}
