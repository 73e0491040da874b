/*
 * Request fields for publishing a task, all strings, including the tip, expiry and audio.
 */
package com.valratix.microcommunity.bean.task;

public class TaskSend {
	public String send_user_id;
    public String target_user_type;
    public String task_title;
    public String tip;
    public String expired;
    public String receive_addr;
    public String task_dec;
    public String audio;
}
