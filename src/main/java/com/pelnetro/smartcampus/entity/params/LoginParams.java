/*
 * Login request holding the phone, password and validation code as plain strings set through
 * setters. Fields that are never set stay null.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 登录参数
 */
public class LoginParams extends BaseParams {
    private String phone;
    /**
     * Stored exactly as given, with no hashing in this class.
     */
    private String password;
    private String validateCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
