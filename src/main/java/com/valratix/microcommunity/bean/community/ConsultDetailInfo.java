/*
 * Carries an integer result code, a description and one ConsultDetail with picture, names,
 * description, rating, and product, type and service IDs. Its comment array nests Comment entries,
 * each with an ID, an integer level, text, username and time.
 */
package com.valratix.microcommunity.bean.community;

public class ConsultDetailInfo {

    public int result_code;
    public String result_dec;

    public ConsultDetail data;

    public static class ConsultDetail {
        public String dec_pic;
        public String name;
        public String type_name;
        public String desc;
        public String comment_level;
        public String product_id;
        public int type_id;
        public String service_id;

        public Comment[] comment;

        public static class Comment {
            public int comment_id;
            public int comment_level;
            public String dec;
            public String username;
            public String time;
        }
    }
}
