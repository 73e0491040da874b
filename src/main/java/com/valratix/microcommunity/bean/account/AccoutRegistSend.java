/*
 * Plain public string fields for a new account's credentials, profile, community placement
 * (community, floor, room) and contact details, with no logic of their own.
 */
package com.valratix.microcommunity.bean.account;

public class AccoutRegistSend {

    public String interest;
    public String avatar;
    public String name;
    public String password;
    public String room;
    public String floor;
    public String type;
    public String nick;
    public String community_id;
    public String profession;
    public String phone;
    public String email;
    public String username;
}
