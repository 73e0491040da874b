/*
 * Holds a phone, the current and new password, a type and a validation code.
 */
package com.valratix.microcommunity.bean.account;

public class ResetPasswordSendInfo {

    public String phone;
    public String password;
    public String newPassword;
    public String type;
    public String validateCode;
}
