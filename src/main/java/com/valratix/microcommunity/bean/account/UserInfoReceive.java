/*
 * Holds a user profile response: result code, description and a nested User with identity,
 * community, contact, order and relation fields. getGenderDesc turns the stored sex code into
 * display text using the paired constants.
 */
package com.valratix.microcommunity.bean.account;

import com.valratix.microcommunity.util.StringUtil;

public class UserInfoReceive {

    public static final String GENDER_MALE = "1";
    public static final String GENDER_MALE_DESC = "男";
    public static final String GENDER_FEMALE = "2";
    public static final String GENDER_FEMALE_DESC = "女";
    public String result_code;
    public String result_dec;

    public User data;

    /**
     * Starts from the male text and replaces it only when sex equals "2", so "1", any other code
     * such as "3", or a value StringUtil.isEmptyString accepts all yield "男"; the result is never
     * null.
     */
    public String getGenderDesc() {
        String gender = GENDER_MALE_DESC;
        if (StringUtil.isEmptyString(data.sex)) return gender;
        if (GENDER_MALE.equals(data.sex)) {
            gender = GENDER_MALE_DESC;
        } else if (GENDER_FEMALE.equals(data.sex)) {
            gender = GENDER_FEMALE_DESC;
        }
        return gender;
    }

    public static class User {
        public String loginName;
        public String age;
        public String sex;
        public String nick;
        public String username;
        public String room;
        public String sign;
        public String userId;
        public String communityName;
        public String phone;
        public String type;
        public String email;
        public String communityId;
        public String community_property;
        public String floor;
        public String community_addr;
        public String avatar;
        public String password;
        public String order_user;
        public String order_phone;
        public String order_addr;
        public String relation_type;
    }
}
