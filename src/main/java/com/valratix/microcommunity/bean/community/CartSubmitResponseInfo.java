/*
 * Carries an integer result code, a description and a Data with order_serial and paystr.
 */
package com.valratix.microcommunity.bean.community;

public class CartSubmitResponseInfo {
    public int result_code;
    public String result_dec;

    public Data data;

    public static class Data {
        public String order_serial;
        public String paystr;
    }

}
