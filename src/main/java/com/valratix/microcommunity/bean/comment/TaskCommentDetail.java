/*
 * Carries an integer result code, a description and one detail object with both sides' ratings and
 * text comments; unlike the send beans, every rating here is a String, so numeric use needs
 * parsing first.
 */
package com.valratix.microcommunity.bean.comment;

public class TaskCommentDetail {

    public int result_code;
    public String result_dec;

    public TaskCommentDetailInfo data;

    public static class TaskCommentDetailInfo {
        public String reveive_user_communication_comment;
        public String send_user_communication_comment;
        public String send_user_comment_dec;
        public String reveive_user_comment_dec;
        public String reveive_user_tig_comment;
        public String reveive_user_comment_level;
        public String send_user_tig_comment;
        public String send_user_comment_level;
    }
}
