/*
 * Response wrapping one task's details, plus string status codes "1" to "7" and a lookup that
 * turns a code into a Chinese label. getTaskStatusDesc compares the code against each constant in
 * turn. Anything else, including null, gets an error label. Info holds the task fields and the
 * sender and receiver profile fields, all as strings. Its task_status value can be passed straight
 * to getTaskStatusDesc.
 */
package com.valratix.microcommunity.bean.task;

public class TaskDetail {
	public String result_code;
	public String result_dec;
	public Info data;  

    /**
     * Codes are strings, not ints, so they are compared with equals. Code 5 (expired) sits between
     * the sender-comment and receiver-comment states, so the numbers do not follow the order of
     * the task's progress.
     */
    public static final String TASK_STATUS_UN_ACCEPTED = "1"; // 未接受
    public static final String TASK_STATUS_ACCEPTED_UN_FINISH = "2"; // 接受未完成
    public static final String TASK_STATUS_FINISHED_UN_COMMENT = "3"; // 完成未评价
    public static final String TASK_STATUS_FINISHED_AND_SENDER_COMMENT = "4"; // 已评价（发送人）
    public static final String TASK_STATUS_EXPIRED = "5"; // 过期
    public static final String TASK_STATUS_FINISHED_AND_RECEIVER_COMMENT = "6"; // 已评价（接受人）
    public static final String TASK_STATUS_BOTH_COMMENT = "7"; // 已评价（双方）

    /**
     * Calls equals on each constant, so a null statusCode throws nothing and reaches the final
     * else. "5" fails five checks before matching the expired label. "8" or " 1" falls through to
     * the error label.
     */
    public static String getTaskStatusDesc(String statusCode){
        if(TASK_STATUS_UN_ACCEPTED.equals(statusCode)){
            return "未接受";
        }else if(TASK_STATUS_ACCEPTED_UN_FINISH.equals(statusCode)){
            return "未完成";
        }else if(TASK_STATUS_FINISHED_UN_COMMENT.equals(statusCode)){
            return "待评价";
        }else if(TASK_STATUS_FINISHED_AND_SENDER_COMMENT.equals(statusCode)){
            return "发送者已评价";
        }else if(TASK_STATUS_FINISHED_AND_RECEIVER_COMMENT.equals(statusCode)){
            return "接受者已评价";
        }else if(TASK_STATUS_EXPIRED.equals(statusCode)){
            return "已过期";
        }else if(TASK_STATUS_BOTH_COMMENT.equals(statusCode)){
            return "双方已评价";
        }else{
            return "错误的状态";
        }
    }

	/**
	 * Flat task record in which sender and receiver fields mostly mirror each other. Every field
	 * is a string, including the numeric ones.
	 */
	public static class Info {
		public String task_id;
		public String target_user_type;
		/**
		 * Holds one of the TASK_STATUS_ codes above; getTaskStatusDesc turns it into a label.
		 */
		public String task_status;
		public String task_remainTime;
		public String task_publishTime;
		public String task_dec;
		public String task_tip;
		public String task_title;
		public String task_addr;
		public String send_user_id;
		public String send_user_name;
		public String send_user_avatar;
		/* 发送者手机号 */
		public String send_user_phone;
		/* 发送者人气 */
		public String send_user_account;
		public String task_sender_type;
		public String receive_user_id;
		public String receive_user_name;
		public String receive_user_avatar;
		/* 接受者手机号 */
		public String receive_user_phone;
		/* 接受者人气 */
		public String receive_user_account;
		/* 发送者勋章 */
		public String send_useassess;
		/* 发送者金牌认证 */
		public String send_useauthenticate;
		/* 接受者勋章 */
		public String receive_user_assess;
		/* 接受者金牌认证 */
		public String receive_user_authenticate;
		public String receive_user_type;
		public String task_audio;
	}
}
