/*
 * Carries an integer result code, a description and one goods order: product details, integer
 * order and comment status, a double order_payment, an integer product_price_period, and an
 * order_logistics array whose entries each pair a description with a time.
 */
package com.valratix.microcommunity.bean.community;

public class OrderDetailInfoGoods {

    public int result_code;
    public String result_dec;

    public GoodsOrderInfo data;

    public static class GoodsOrderInfo {
        public String product_pic;
        public int order_id;
        public String product_name;
        public int comment_status;
        public String order_time;
        public String product_id;
        public int order_status;
        public String service_id;
        public double order_payment;
        public int product_price_period;

        public Logistics[] order_logistics;

        public static class Logistics {
            public String logistics_dec;
            public String logistics_time;
        }
    }
}
