/*
 * Request fields carrying the text and picture of a new said entry.
 */
package com.valratix.microcommunity.bean.social;

public class CreateSaidSendBean {
	
	public String said_content;
	public String said_pic;
	
}
