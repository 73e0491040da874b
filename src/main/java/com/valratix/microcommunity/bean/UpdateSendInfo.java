/*
 * Current version, empty by default, sent with an app type of apk unless changed.
 */
package com.valratix.microcommunity.bean;

public class UpdateSendInfo {
	public String CurrentVersion = "";
	public String AppType = "apk";
	
	
}
