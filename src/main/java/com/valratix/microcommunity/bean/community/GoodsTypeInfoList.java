package com.valratix.microcommunity.bean.community;

public class GoodsTypeInfoList {

    public int result_code;
    public String result_dec;

    public GoodsTypeInfo[] data;

    public static class GoodsTypeInfo {
        public String service_id;
        public String type_name;
        /**
         * type_id is a String here, unlike the int type_id in ConsultDetail.
         */
        public String type_id;
    }
}
