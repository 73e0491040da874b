/*
 * Carries a goods order submission made of product ids with amounts, delivery details and payment
 * fields.
 */
package com.valratix.microcommunity.bean.community;

public class OrderSubmitSendGoodsInfo {
    public OrderProductInfo[] products;
    public String delivery_addr;
    public String delivery_dec;
    public String delivery_user;
    public String order_phone;
    public String delivery_type;
    /**
     * Price and option fields are strings with defaults, so unset ones go out as "0", "1" or empty
     * rather than null.
     */
    public String delivery_price = "0";
    public String delivery_time = "";
    public String pay_type = "1";
    public String pay_type_ext = "";
    public String random_price = "0";
    public String channel = "1";
    public String qxcard_pwd = "";

    public static class OrderProductInfo {
        public String product_id;
        /**
         * The amount is kept as a string here.
         */
        public String product_amount;
    }

}
