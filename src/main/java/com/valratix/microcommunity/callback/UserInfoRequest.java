/*
 * Reads a user's profile by id with a GET parsed as UserInfoReceive, and posts profile updates
 * parsed as BaseResponse; both go through the base class, which adds the access token, and reply
 * via a MainThreadDispatcher.
 */
package com.valratix.microcommunity.callback;

import android.content.Context;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.UrlUtil;

public final class UserInfoRequest extends BaseRequest {
	public UserInfoRequest(Context context) {
		super(context);
	}

	// 获得用户信息
	public final void getUserInfo(long userId, ResultCallback callback) {
		String url = "http://app.server.example/scframe/user/info/";
		// The id goes out as the user_id query parameter.
		url = UrlUtil.appendQueryParam(url, "user_id", String.valueOf(userId));
		sendGet(url, UserInfoReceive.class, new MainThreadDispatcher(callback));
	}

	// 更新用户信息
	public final void updateUserInfo(UserInfoUpdateSend sendObj, ResultCallback callback) {
		String url = "http://app.server.example/scframe/user/updateInfo/";
		sendPost(url, sendObj, BaseResponse.class, new MainThreadDispatcher(callback));
	}
}
