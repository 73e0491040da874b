/*
 * Update-check fields, all strings, including whether an update is needed and where to get it.
 */
package com.valratix.microcommunity.bean;

public class UpdateResult$UpdateInfo {
	public String IsUpdateNeeded;
	public String LatestVersion;
	public String UpdateDescription;
	public String LatestVersionUrl;

}
