/*
 * Response whose data combines the sender and receiver comment fields, using the same names as the
 * two create-comment beans, with all values as strings.
 */
package com.valratix.microcommunity.bean.task;

public class TaskCommentDetail {
	public String result_code;
	public String result_dec;
	public CommentData data;

	public static class CommentData {

		public String send_user_tig_comment;
		public String send_user_communication_comment;
		public String send_user_comment_level;
		public String send_user_comment_dec;
		public String reveive_user_tig_comment;
		public String reveive_user_communication_comment;
		public String reveive_user_comment_level;
		public String reveive_user_comment_dec;
	}
}
