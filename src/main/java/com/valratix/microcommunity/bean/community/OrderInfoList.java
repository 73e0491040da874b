/*
 * Response holder for an order list: result_dec and result_code come with an array of OrderInfo,
 * and each OrderInfo has its own ProductInfo array. Status codes are strings.
 * OrderInfo.getOrderStatusDesc maps them to Chinese display text, using the constants below for
 * the first five codes and the literals "21" to "24" for the rest.
 */
package com.valratix.microcommunity.bean.community;

import java.io.Serializable;

public class OrderInfoList {
    /**
     * Status codes are compared as strings with equals, so "01" or " 1" match no constant.
     */
    public static final String ORDER_STATUS_SUBMIT = "1";
    public static final String ORDER_STATUS_ARRIVED = "2";
    public static final String ORDER_STATUS_PICUPED = "3";

    public static final String ORDER_STATUS_NO_PRICE = "11";
    public static final String ORDER_STATUS_PRICED = "12";

    public String result_dec;
    public int result_code;
    public OrderInfo[] data;

    /**
     * Serializable so a whole order can travel as one object; the products array can serialize
     * with it because ProductInfo is Serializable too.
     */
    public static class OrderInfo implements Serializable {
        private static final long serialVersionUID = -2468992542028342067L;

        public String order_id;
        public String order_serial;
        public String order_time;
        public String order_status;
        public String order_phone;
        public String delivery_type;
        public String delivery_type_dec;
        public double delivery_price;
        public String delivery_addr;
        public String pay_status;
        public String pay_info;
        public ProductInfo[] products;

        /**
         * Tests the codes in a fixed order and returns the first match; a null or unrecognised
         * order_status yields null, so callers must handle that before showing the text.
         */
        public String getOrderStatusDesc() {
            String orderStatusDesc = null;
            // Calling equals on the constant keeps a null order_status from throwing.
            if (ORDER_STATUS_SUBMIT.equals(order_status)) {
                orderStatusDesc = "订单已提交";
            } else if (ORDER_STATUS_ARRIVED.equals(order_status)) {
                orderStatusDesc = "商品到货";
            } else if (ORDER_STATUS_PICUPED.equals(order_status)) {
                orderStatusDesc = "已提货";
            } else if (ORDER_STATUS_NO_PRICE.equals(order_status)) {
                orderStatusDesc = "待定价";
            } else if (ORDER_STATUS_PRICED.equals(order_status)) {
                orderStatusDesc = "已定价";
            } else if ("21".equals(order_status)) {
                orderStatusDesc = "待付款";
            } else if ("22".equals(order_status)) {
                orderStatusDesc = "已付款";
            } else if ("23".equals(order_status)) {
                orderStatusDesc = "已取消";
            } else if ("24".equals(order_status)) {
                orderStatusDesc = "已退款";
            }

            return orderStatusDesc;
        }

        public static class ProductInfo implements Serializable {
            public String product_id;
            public String product_img;
            public String product_name;
            public double product_price;
            public int product_amount;
            public String comment_status;
        }
    }
}
