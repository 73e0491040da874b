// Stand-in for the WeChat SDK: the calls the app makes to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	/** Hands a request or answer the WeChat app sent in the intent to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
