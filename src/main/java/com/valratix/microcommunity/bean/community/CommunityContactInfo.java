/*
 * Carries a result code, a description and one contact record with telephone numbers and message
 * URLs for qx and for the property, plus the community address.
 */
package com.valratix.microcommunity.bean.community;

public class CommunityContactInfo {

    public String result_code;
    public String result_dec;

    public CommunityContactData data;

    public static class CommunityContactData {
        public String qx_msg_url;
        public String community_property;
        public String qx_tel;
        public String property_msg_url;
        public String community_addr;
        public String property_tel;
    }
}
