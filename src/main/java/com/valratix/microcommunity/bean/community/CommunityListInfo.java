/*
 * Holds a string result code, a description and an array of communities, each giving ID, address,
 * property and community_nanme.
 */
package com.valratix.microcommunity.bean.community;

public class CommunityListInfo {

    public String result_code;
    public String result_dec;

    public CommunityItemInfo[] data;

    public static class CommunityItemInfo {
        public String community_property;
        public String community_addr;
        public String community_nanme;
        public String community_id;
    }
}
