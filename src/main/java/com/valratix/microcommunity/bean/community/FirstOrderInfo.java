/*
 * Extends BaseBean; Gson's @SerializedName maps the JSON key data to the field firstOrder, whose
 * isFirst and price both stay strings.
 */
package com.valratix.microcommunity.bean.community;

import com.google.gson.annotations.SerializedName;
import com.valratix.microcommunity.bean.BaseBean;

public class FirstOrderInfo extends BaseBean {

    @SerializedName("data")
    public FirstOrder firstOrder;

    private void get() {
    }

    public static class FirstOrder {
        @SerializedName("isFirst")
        public String isFirst;
        @SerializedName("price")
        public String price;
    }
}
