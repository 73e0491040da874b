package com.valratix.microcommunity.bean.v3;

public class GetNearShop {
	 public String result_code;
	 
	 public String result_dec;
	 
	 /**
	  * data is one object, not an array, and count is a String.
	  */
	 public CommunityNum data;

	public static class CommunityNum {
		public String city;
		public String count;
		public String community_id;
		public String community_nanme;
	}
}
