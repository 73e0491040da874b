/*
 * Plain holder for a verification code reply: result code, description, and the code's detail.
 */
package com.valratix.microcommunity.bean.verify;

public class VerifyCode {
    public String result_code;
    public String result_dec;
    public VerifyCodeDetail data;

    public static class VerifyCodeDetail {
        public String validate_Code;
        public String create_time;
    }
}
