/*
 * Holds task_id plus the receiving user's integer ratings and a text comment.
 */
package com.valratix.microcommunity.bean.comment;

public class ReciverCommentSendInfo {

    public int reveive_user_communication_comment;
    public int reveive_user_comment_level;
    public int task_id;
    public int reveive_user_tig_comment;
    public String reveive_user_comment_dec;
}
