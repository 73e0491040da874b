/*
 * Request body for fetching a config entry; id and type default to "2", and the name and option
 * fields default to empty strings.
 */
package com.valratix.microcommunity.bean.config;

public class GetConfigSendInfo {
    public String id = "2";
    public String type = "2";
    public String name = "";
    public String opt1 = "";
    public String opt2 = "";
    public String opt3 = "";
}
