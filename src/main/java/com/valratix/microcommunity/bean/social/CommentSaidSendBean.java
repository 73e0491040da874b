/*
 * Request fields for commenting on a said entry, with an optional reply target.
 */
package com.valratix.microcommunity.bean.social;

public class CommentSaidSendBean {
	public String said_id;
	public String comment_content;
	public String comment_type;
	public String reply_user_id;
}
