/*
 * Sends account calls to the server: registration, and password reset either by old password or by
 * a verification code sent to a phone. Each method fills a request body and hands it to sendPost,
 * which adds the access token, and wraps the caller's ResultCallback in a MainThreadDispatcher.
 * Both reset paths post to the same endpoint and differ only in the type field and in which fields
 * they set.
 */
package com.valratix.microcommunity.callback;

import android.content.Context;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.AccoutRegistSend;
import com.valratix.microcommunity.bean.account.ResetPasswordSendInfo;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;

public final class AccountRequest extends BaseRequest {
    /**
     * Value of the type field for the old-password reset; TYPE_CODE marks the code-based one.
     */
    private static String TYPE_PASSWORD = "1";
    private static String TYPE_CODE = "2";

    public AccountRequest(Context context) {
        super(context);
    }

    // 用户注册
    public final void register(AccoutRegistSend params, ResultCallback callback) {
        String url = "http://app.server.example/scframe/account/create/";
        // The reply is parsed as UserInfoReceive rather than the plain BaseResponse the reset
        // calls use.
        sendPost(url, params, UserInfoReceive.class, new MainThreadDispatcher(callback));
    }

    // 重置用户密码, 旧密码方式
    public final void resetPassword(String oldPassword, String newPassword, ResultCallback callback) {
        String url = "http://app.server.example/scframe/account/resetPassword/";
        ResetPasswordSendInfo sendInfo = new ResetPasswordSendInfo();
        sendInfo.type = TYPE_PASSWORD;
        sendInfo.password = oldPassword;
        sendInfo.newPassword = newPassword;
        sendPost(url, sendInfo, BaseResponse.class, new MainThreadDispatcher(callback));
    }

    // 重置用户密码，验证码方式
    public final void resetPasswordByCode(String code, String newPassword, String mobile, ResultCallback callback) {
        String url = "http://app.server.example/scframe/account/resetPassword/";
        ResetPasswordSendInfo sendInfo = new ResetPasswordSendInfo();
        // Code mode sends the phone and the code instead of the old password, so password stays
        // unset.
        sendInfo.type = TYPE_CODE;
        sendInfo.validateCode = code;
        sendInfo.newPassword = newPassword;
        sendInfo.phone = mobile;
        sendPost(url, sendInfo, BaseResponse.class, new MainThreadDispatcher(callback));
    }
}
