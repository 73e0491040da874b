/*
 * Holds an integer result code, a description and an array of Serializable Advertisement entries
 * with image, name, description and URL, each tied to a fixed serialVersionUID for Java
 * serialization.
 */
package com.valratix.microcommunity.bean.community;

import java.io.Serializable;

public class AdvertisementInfoList {

    public int result_code;
    public String result_dec;

    public Advertisement[] data;

    public static class Advertisement implements Serializable {
        private static final long serialVersionUID = 8233521596851015036L;
        public String ad_img;
        public String ad_name;
        public String ad_dec;
        public String ad_url;
    }
}
