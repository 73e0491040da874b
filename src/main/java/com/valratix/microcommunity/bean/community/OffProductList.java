/*
 * Has an integer result code but no description field, and an array of Serializable OffProduct
 * entries whose name, image, ID, amount, price, unit and order are all strings.
 */
package com.valratix.microcommunity.bean.community;

import java.io.Serializable;

/**
 * 商品下架实体类
 */
public class OffProductList {

    public int result_code;
    public OffProduct[] data;

    public static class OffProduct implements Serializable {
        private static final long serialVersionUID = -9046825237266632564L;

        public String product_name;
        public String product_img;
        public String product_id;
        public String product_amount;
        public String product_price;
        public String product_unit;
        public String product_order;
    }
}
