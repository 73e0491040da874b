/*
 * Holds an integer result code, a description and an array of GoodsInfo products. The is...
 * methods each test one bit of tags, two of them also check price text or stock, and equals and
 * hashCode both key on product_id.
 */
package com.valratix.microcommunity.bean.community;

import java.io.Serializable;

public class GoodsInfoList {

    public static final String GOODS_TYPE_HOT = "1";  // 热销商品
    public static final String GOODS_TYPE_PRESELL = "2"; // 预售商品

    public int result_code;
    public String result_dec;

    public GoodsInfo[] data;

    public static class GoodsInfo implements Serializable {
        private static final long serialVersionUID = -8302034838676942079L;

        public String picture;
        public String description;
        public String product_name;
        public String product_unit = "";
        public String product_type;
        public int tags;         // 商品标签
        public String product_price;
        public int amount;
        public String product_id;
        public double product_amount;
        public String market_price;
        public String wholesale_price = "";
        public String description_pic;
        public String description_url;
        public String dec_tag;  // 商品标签介绍

        /**
         * Each flag is one bit of tags: 1, 2, 4, 8, 16, 32 or 64; tags = 5 sets bits 1 and 4, so
         * isWeight is true and isNoQxCard false.
         */
        public boolean isWeight() {
            return (tags & 1) == 1;
        }

        public boolean isAppZhuanxiang() {
            return (tags & 2) == 2;
        }

        public boolean isWholesale() {
            // Bit 4 alone is not enough: wholesale_price must also contain "|", so with only its
            // initial value this stays false.
            return (tags & 4) == 4 && wholesale_price.contains("|");
        }

        public boolean isNoQxCard() {
            return (tags & 8) == 8;
        }

        public boolean isTeJia() {
            return (tags & 16) == 16;
        }

        public boolean isNo() {
            // True when bit 64 is set or amount is zero or below, unless bit 32 is set; tags 0
            // with amount 0 gives true, tags 32 with amount 0 gives false.
            return ((tags & 64) == 64 || amount <= 0) && !isYuSou();
        }

        public boolean isYuSou() {
            return (tags & 32) == 32;
        }


        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (this == obj) return true;
            if (obj instanceof GoodsInfo) {
                return this.product_id.equals(((GoodsInfo) obj).product_id);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return product_id == null ? 0 : product_id.hashCode();
        }
    }
}
