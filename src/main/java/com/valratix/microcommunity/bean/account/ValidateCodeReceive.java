/*
 * Carries a result code, its description and a nested Code holding only a creation time.
 */
package com.valratix.microcommunity.bean.account;

public class ValidateCodeReceive {

    public String result_code;
    public String result_dec;

    public Code data;

    public static class Code {
        public String create_time;
    }
}
