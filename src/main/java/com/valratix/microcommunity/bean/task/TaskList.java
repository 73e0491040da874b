/*
 * Response with a string result code, description and an array of task list items. Each item is
 * Serializable and carries summary fields for a task, its sender and its receiver. Its field names
 * differ from TaskDetail.Info, for example task_sender_id versus send_user_id.
 */
package com.valratix.microcommunity.bean.task;

import java.io.Serializable;

/**
 * allTaskList
 */
public class TaskList {
	public String result_code;
	public String result_dec;
	public ListItem[] data;

	/**
	 * TaskItem 
	 */
	public static class ListItem implements Serializable{
		

		/**
		 * A fixed value keeps serialized items readable after compatible field changes.
		 */
		private static final long serialVersionUID = -5672267931035180803L;
		
		public String target_user_type; 
		public String task_status ; 
		public String task_dec ; 
		public String task_tip ; 
		public String task_title ; 
		public String task_id ; 
		public String task_publishTime ; 
		public String task_remainTime ; 
		public String task_addr ; 
		public String task_sender ; 
		public String send_avatar ; 
		public String task_sender_account  ; 
		public String task_reciver_id  ; 
		public String task_reciver_account  ; 
		public String task_sender_type ; 
		public String task_sender_id ; 
	}
}
