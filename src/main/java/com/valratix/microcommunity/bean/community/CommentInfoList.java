/*
 * Holds an integer result code, a description and an array of comments, each with text, integer
 * level and ID, creation time, author name and comment_pics.
 */
package com.valratix.microcommunity.bean.community;

public class CommentInfoList {

    public int result_code;
    public String result_dec;

    public CommentDetail[] data;

    public static class CommentDetail {
        public String comment_dec;
        public int comment_level;
        public int comment_id;
        public String createTime;
        public String comment_username;
        public String comment_pics;
    }
}
