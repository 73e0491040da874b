/*
 * Carries an integer result code, a description and one order record with requirement text and
 * audio, product name, picture and IDs, an integer order ID and status, and the order time.
 */
package com.valratix.microcommunity.bean.community;

public class OrderDetailInfoConsult {

    public int result_code;
    public String result_dec;

    public GoodsOrderInfo data;

    public static class GoodsOrderInfo {
        public String requirement_dec;
        public String product_name;
        public String order_time;
        public String product_pic;
        public String requirement_audio;
        public int order_id;
        public int order_status;
        public String product_id;
        public String service_id;
    }
}
