/*
 * Holds a result code, its description and a nested Token carrying access token, im_name, user ID
 * and password.
 */
package com.valratix.microcommunity.bean.account;

public class AccessTokenReceive {

    public String result_code;
    public String result_dec;

    public Token data;

    public static class Token {
        public String access_token;

        public String im_name;
        public String user_id;
        public String user_pwd;
    }
}
