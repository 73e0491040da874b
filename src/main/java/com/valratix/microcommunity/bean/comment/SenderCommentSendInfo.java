/*
 * Holds task_id plus the sending user's integer ratings and a text comment.
 */
package com.valratix.microcommunity.bean.comment;

public class SenderCommentSendInfo {

    public int send_user_communication_comment;
    public int send_user_tig_comment;
    public int send_user_comment_level;
    public int task_id;
    public String send_user_comment_dec;
}
