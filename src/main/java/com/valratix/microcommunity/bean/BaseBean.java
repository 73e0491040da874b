/*
 * Carries a result code and a description as private strings. Gson fills them from the JSON keys
 * result_code and result_dec through @SerializedName, and they are exposed by plain getters and
 * setters.
 */
package com.valratix.microcommunity.bean;

import com.google.gson.annotations.SerializedName;

public class BaseBean {
	@SerializedName("result_code")
	private String mResultCode;
	@SerializedName("result_dec")
	private String mResultDesc;

	public String getmResultCode() {
		return mResultCode;
	}

	public String getmResultDesc() {
		return mResultDesc;
	}

	public void setmResultCode(String mResultCode) {
		this.mResultCode = mResultCode;
	}

	public void setmResultDesc(String mResultDesc) {
		this.mResultDesc = mResultDesc;
	}

}
