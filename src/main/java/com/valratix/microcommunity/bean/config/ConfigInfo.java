/*
 * Response holder for a single config value; here result_code is a String, and data carries one
 * double.
 */
package com.valratix.microcommunity.bean.config;

public class ConfigInfo {
    public String result_code;
    public String result_dec;
    public ConfigDetail data;

    public static class ConfigDetail {
        public double config_value; // 随机抽奖额度
    }

}
