/*
 * Response holder for one property task's details: an avatar, a sender name, a phone number, an
 * address, and photo and audio string arrays. result_code is a String here.
 */
package com.valratix.microcommunity.bean.property;

public class PropertyTaskDetailInfo {
    public String result_code;
    public String result_dec;
    public PropertyTaskDetail data;

    public static class PropertyTaskDetail {
        public String task_user_avatar;
        public String send_user_name;
        public String phone;
        public String address;
        public String[] photo;
        public String[] audio;
    }
}
