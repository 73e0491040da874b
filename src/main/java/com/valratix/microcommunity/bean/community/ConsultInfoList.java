/*
 * Holds an integer result code, a description and an array of Serializable ConsultInfo entries
 * with name, picture, thumbnail, description, rating and service and consultation IDs; the fixed
 * serialVersionUID keeps serialized entries readable after compatible field changes.
 */
package com.valratix.microcommunity.bean.community;

import java.io.Serializable;

public class ConsultInfoList {

    public int result_code;
    public String result_dec;

    public ConsultInfo[] data;


    public static class ConsultInfo implements Serializable {
        private static final long serialVersionUID = -830130052249260036L;
        public String name;
        public String picture;
        public String service_id;
        public String thumbnail;
        public String consultation_id;
        public String description;
        public String comment_level;
    }
}
