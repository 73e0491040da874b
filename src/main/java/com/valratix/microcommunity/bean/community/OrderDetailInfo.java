/*
 * Carries an integer result code, a description and one Serializable OrderDetail with status,
 * payment, delivery, pickup and pricing fields. Its products array lists each item with an integer
 * count and a double unit price, and qxcards lists the amount paid with each card.
 */
package com.valratix.microcommunity.bean.community;

import java.io.Serializable;

public class OrderDetailInfo {

    public int result_code;
    public String result_dec;

    public OrderDetail data;

    public static class OrderDetail implements Serializable {
        private static final long serialVersionUID = 6434408403290944661L;
        public String delivery_price;
        public String pickup_date;
        public String delivery_type_dec;
        public String user_id;
        public String order_status;
        public String order_phone;
        public String pay_type;
        public String delivery_addr;
        public String order_serial;
        public String delivery_type;
        public String order_price;  // 订单总价
        public String order_id;
        public String order_time;
        public String pay_time;
        public String alipay_order_price;

        /**
         * Unlike qxcards, products has no initial value and stays null until it is set.
         */
        public OrderDeailProduct[] products;
        /**
         * Starts as an empty array, so an OrderDetail whose qxcards is never set gives zero cards
         * instead of null.
         */
        public OrderDetailQxCard[] qxcards = new OrderDetailQxCard[0];

        public static class OrderDeailProduct {
            public String product_name;
            public String product_id;
            public String comment_status;

            public int product_amount;// 个数
            public double product_price;    // 商品单价
            public String product_img;
        }

        public static class OrderDetailQxCard {
            public String pay_price;
            public String qxcard_no;
        }
    }
}
