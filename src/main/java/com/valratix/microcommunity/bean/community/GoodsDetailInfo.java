/*
 * Carries an integer result code, a description and one Serializable GoodsDetail describing a
 * product: prices, delivery, pictures, sales and comment figures, unit, period and service. Only
 * comment_count and amount are ints; every price, including market and delivery price, is a String
 * and needs parsing before arithmetic.
 */
package com.valratix.microcommunity.bean.community;

import java.io.Serializable;

public class GoodsDetailInfo {

    public int result_code;
    public String result_dec;

    public GoodsDetail data;

    public static class GoodsDetail implements Serializable {
        private static final long serialVersionUID = -5752508258700845474L;
        public String sold;
        public int comment_count;
        public String market_price;
        public String product_type;
        public String price;
        public String comment_level;
        public String picture;
        public String description_pic;
        public String description_url;
        public String delivery_price;
        public String delivery_type;
        public String unit;
        public String product_id;
        public int amount;
        public String period;
        public String name;
        public String thumbnail;
        public String service_id;
    }
}
