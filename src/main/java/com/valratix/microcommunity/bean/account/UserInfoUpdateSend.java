/*
 * Plain public string fields for editing a profile: name, nick, avatar, background picture, floor
 * and room, contact and order details, sex, age and vcode, with no logic of their own.
 */
package com.valratix.microcommunity.bean.account;

public class UserInfoUpdateSend {

    public String interest;
    public String avatar;
    public String name;
    public String room;
    public String floor;
    public String bgpic;
    public String vcode;
    public String nick;
    public String profession;
    public String sign;
    public String phone;
    public String email;
    public String sex;
    public String order_phone;
    public String order_user;
    public String order_addr;
    public String age;
}
