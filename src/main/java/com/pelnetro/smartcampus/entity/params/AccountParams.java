/*
 * Request fields for account operations, each exposed as a plain getter and setter pair. String
 * fields that are never set stay null.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 账号参数：验证码校验、修改手机号、重置密码
 */
public class AccountParams extends BaseParams {
    /**
     * Phone number used for the verification-code check. It is kept separate from the old and new
     * pair used when changing numbers.
     */
    private String phone;
    private String verifyCode;
    /**
     * Old and new numbers sit in two fields so one request can carry both sides of a number
     * change.
     */
    private String oldPhone;
    private String newPhone;
    /**
     * The class stores the password exactly as given and does no encoding itself.
     */
    private String newPassword;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
