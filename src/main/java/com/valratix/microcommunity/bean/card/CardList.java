/*
 * Holds an integer result code, a description and an array of CardItem records with value,
 * balance, expiry, number and status. CardItem compares by card number and turns its status code
 * into display text through one static table shared by all items.
 */
package com.valratix.microcommunity.bean.card;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class CardList {

    public int result_code;
    public String result_dec;

    public CardItem[] data;

    public static class CardItem implements Serializable {
        private static final long serialVersionUID = -7098750507989567665L;

        public String qxcard_value;
        public String expire_time;
        public String qxcard_no;
        public String qxcard_balance;
        public String qxcard_status;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CardItem) {
                CardItem item = (CardItem) obj;
                return this.qxcard_no.equals(item.qxcard_no);
            } else {
                return false;
            }
        }

        /**
         * Looks the status up in map and falls back to "不可用" when the code has no entry or maps to
         * empty text; for example "5" gives "已过期", while "7" gives "不可用".
         */
        public String getStatusDesc() {
            String desc = (String) map.get(qxcard_status);
            if (TextUtils.isEmpty(desc)) desc = "不可用";
            return desc;
        }

        // card status code -> display text
        public static final HashMap map = new HashMap() {
            {
                put("1", "不可用");
                put("2", "不可用");
                put("3", "正常使用");
                put("4", "不可用");
                put("5", "已过期");
                put("6", "已冻结");
                put("9", "不可用");
            }
        };
    }
}
