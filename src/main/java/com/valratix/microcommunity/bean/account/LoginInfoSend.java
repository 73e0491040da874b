/*
 * Pairs a username and password; the two-argument constructor sets both, and the empty one leaves
 * them null.
 */
package com.valratix.microcommunity.bean.account;

public class LoginInfoSend {
    public String username;
    public String password;

    public LoginInfoSend() {
    }

    public LoginInfoSend(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
