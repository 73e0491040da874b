/*
 * Fetches the community list with a GET; the reply is parsed as CommunityListInfo and delivered
 * through a MainThreadDispatcher wrapping the caller's callback.
 */
package com.valratix.microcommunity.callback;

import android.content.Context;

import com.valratix.microcommunity.bean.community.CommunityListInfo;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;

public final class CommunityRequest extends BaseRequest {
	public CommunityRequest(Context context) {
		super(context);
	}

	// 获得小区列表
	public final void getCommunityList(ResultCallback callback) {
		String url = "http://app.server.example/scframe/user/communitylist/";
		sendGet(url, CommunityListInfo.class, new MainThreadDispatcher(callback));
	}
}
