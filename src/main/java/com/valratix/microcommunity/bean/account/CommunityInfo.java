/*
 * Carries a result code and description with an array of Community entries, each giving a
 * community's ID, address, property and description plus its property's ID and description.
 */
package com.valratix.microcommunity.bean.account;

public class CommunityInfo {

    public String result_code;
    public String result_dec;

    public Community[] data;

    public static class Community {
        public String community_property;
        public String community_addr;
        public String community_nanme;
        public String community_Dec;
        public String property_id;
        public String community_id;
        public String property_Dec;
    }
}
