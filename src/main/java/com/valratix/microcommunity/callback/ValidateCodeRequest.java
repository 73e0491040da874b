/*
 * Asks the server to send a verification code to a mobile number and checks a code the user
 * entered, both as GETs.
 */
package com.valratix.microcommunity.callback;

import android.content.Context;
import android.net.Uri;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.ValidateCodeReceive;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;

public final class ValidateCodeRequest extends BaseRequest {
    public ValidateCodeRequest(Context context) {
        super(context);
    }

    public final void getValidateCode(String mobile, ResultCallback callback) {
        // Uri.encode escapes the number so characters like & or + can't break the query string.
        String url = "http://app.server.example/scframe/common/getVCode/?mobile=" + Uri.encode(mobile);
        sendGet(url, ValidateCodeReceive.class, new MainThreadDispatcher(callback));
    }

    // 检查验证码
    public final void checkValidateCode(String mobile, String code, ResultCallback callback) {
        // Both values are encoded; the access token is added after them by sendGet.
        String url = "http://app.server.example/scframe/common/checkVCode/?mobile=" + Uri.encode(mobile) + "&code=" + Uri.encode(code);
        sendGet(url, BaseResponse.class, new MainThreadDispatcher(callback));
    }
}
