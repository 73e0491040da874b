/*
 * Request body holding the id of the said entry to delete.
 */
package com.valratix.microcommunity.bean.social;

public class DeleteSaidInfoSendBean {
	public String said_id;
}
