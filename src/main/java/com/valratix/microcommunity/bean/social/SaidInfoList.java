/*
 * Response holding an integer result code, a description and an array of said entries. Each entry
 * nests its author fields and a comment block. The comment block carries praise and comment counts
 * plus the individual comments, and each comment can name the user it replies to.
 */
package com.valratix.microcommunity.bean.social;

public class SaidInfoList {
	public int result_code;
	public String result_dec;
	public SaidInfo[] data;

	public static class SaidInfo {
		public String said_id;
		public String said_content;
		public String said_pics;
		public String said_thumbnail;
		public String said_date;
		public String user_name;
		public String user_id;
		public String user_nick;
		public String user_pic;
		public String user_community;
		public String createTime;
		public SaidComment said_comment;
		
		/**
		 * Kept next to the response fields but initialised to false here, so it is false for every
		 * entry until code sets it.
		 */
		public boolean isShowAll = false;

		public static class SaidComment {
			/**
			 * Stored as an int, unlike the string ids around it, so an unset value reads as 0.
			 */
			public int is_praise;
			public String praise_users;
			public int praise_amount;
			public int comment_amount;
			public Comment[] comment;

			public static class Comment {
				public String comment_user_nick;
				public String comment_date;
				public String comment_user;
				public String comment_user_id;
				public String reply_user;
				public String reply_user_id;
				public String reply_user_nick;
				public String comment_type;
				public String comment_content;
			}
		}
	}
}
