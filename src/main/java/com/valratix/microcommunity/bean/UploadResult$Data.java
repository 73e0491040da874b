/*
 * Two file names, old_file and new_file, carried inside an UploadResult.
 */
package com.valratix.microcommunity.bean;

public class UploadResult$Data {
	public String old_file;
	public String new_file;
}
