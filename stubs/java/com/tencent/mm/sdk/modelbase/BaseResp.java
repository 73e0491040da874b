// Stand-in for the WeChat SDK: an answer from the WeChat app; errCode 0 means success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
