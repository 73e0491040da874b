/*
 * Request pairing an operation type with the target user id.
 */
package com.valratix.microcommunity.bean.social;

public class OperationFriendSendBean {
	
	public String operation_type;
	public String user_id;
	
}
