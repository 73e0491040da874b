/*
 * Carries the receiver-side comment fields, all as strings even where the value is numeric.
 */
package com.valratix.microcommunity.bean.task;

/**
 * 任务详情需要显示的评论（以接收者的身份
 */
public class CreateTaskCommentForReceiver {

    public String reveive_user_tig_comment; // 金牌评论，数字
    public String reveive_user_communication_comment; // 沟通评论，数字
    public String reveive_user_comment_level; // 评论的好坏
    public String reveive_user_comment_dec; // 评论的具体内容
}
