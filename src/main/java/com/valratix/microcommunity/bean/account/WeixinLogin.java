/*
 * Extends BaseBean with a data object whose Gson @SerializedName keys map access_token, im_name
 * and user_id, so renaming a Java field leaves its JSON key unchanged.
 */
package com.valratix.microcommunity.bean.account;

import com.google.gson.annotations.SerializedName;
import com.valratix.microcommunity.bean.BaseBean;

public class WeixinLogin extends BaseBean {

    @SerializedName("data")
    public WxLogin data;

    public static class WxLogin {
        @SerializedName("access_token")
        public String access_token;
        @SerializedName("im_name")
        public String im_name;
        @SerializedName("user_id")
        public String user_id;
    }
}
