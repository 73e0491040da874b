/*
 * Upload result callbacks: the parsed UploadResult on success, or a bare error.
 */
package com.valratix.microcommunity.callback;

import com.valratix.microcommunity.bean.UploadResult;

public interface UploadListener {
	void onUploadComplete(UploadResult uploadResult);
	void onError();
}
