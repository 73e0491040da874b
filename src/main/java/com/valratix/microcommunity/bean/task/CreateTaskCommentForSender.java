/*
 * Sender-side counterpart with the same four string fields under send_ prefixes.
 */
package com.valratix.microcommunity.bean.task;

public class CreateTaskCommentForSender {

    public String send_user_tig_comment; // 金牌评论，数字
    public String send_user_communication_comment; // 沟通评论，数字
    public String send_user_comment_level; // 评论的好坏
    public String send_user_comment_dec; // 评论的具体内容
}
