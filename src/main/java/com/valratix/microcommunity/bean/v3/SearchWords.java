/*
 * Response whose data is an array of search keyword entries, one string each.
 */
package com.valratix.microcommunity.bean.v3;

public class SearchWords {

    public int result_code;
    public String result_dec;
    public SearchWord[] data;

    public static class SearchWord {

        public String key_word;

    }
}
