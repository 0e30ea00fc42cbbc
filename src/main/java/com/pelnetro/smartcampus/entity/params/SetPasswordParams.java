/*
 * Holds the pay password already digested by the caller; the class stores whatever string it
 * receives.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 设置支付密码参数
 */
public class SetPasswordParams extends BaseParams {
    // 支付密码 MD5
    private String payPassword;

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
