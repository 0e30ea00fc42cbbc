/*
 * Carries what a login returns: the phone, token, real name and avatar address, all as strings. It
 * is Serializable, so it can pass through Java serialization.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginResult implements Serializable {
    private String phone;
    /**
     * The token is stored as a plain string, and this class does no expiry handling or checks on
     * it.
     */
    private String token;
    // 姓名
    private String realname;
    // 头像地址
    private String headPic;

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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
