/*
 * Response with an integer result code, description and an array of friend entries. Each entry is
 * Serializable and holds profile fields plus a relation type, all as strings.
 */
package com.valratix.microcommunity.bean.social;

import java.io.Serializable;

public class SocialFriendsList {

	public int result_code;
	public String result_dec;
	public FriendsInfo[] data;

	public static class FriendsInfo implements Serializable{
		
		/**
		 * A fixed value keeps entries serialized earlier readable after compatible field changes.
		 */
		private static final long serialVersionUID = -2581851772286832193L;
		
		public String user_name;
		public String user_id;
		public String user_nick;
		public String user_sign;
		public String user_pic;
		public String user_community;
		public String user_sex;
		public String relation_type;
	}
}
