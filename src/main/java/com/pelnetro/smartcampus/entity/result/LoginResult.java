package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginResult implements Serializable {
    private String phone;
    private String token;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
