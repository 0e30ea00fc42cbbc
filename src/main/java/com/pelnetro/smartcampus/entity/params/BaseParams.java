/*
 * Root of the request parameter classes: every instance gets a fresh AuthParams in this
 * constructor, and subclass constructors reach it through the implicit super call, so
 * getAuthParams is non-null unless null is set.
 */
package com.pelnetro.smartcampus.entity.params;

import java.io.Serializable;

/**
 * 基础参数，其他参数，继承此类
 */
public class BaseParams implements Serializable {
    private static final long serialVersionUID = -8116230898355165433L;
    private AuthParams authParams;

    public BaseParams() {
        authParams = new AuthParams();
        setAuthParams(authParams);
    }

    public AuthParams getAuthParams() {
        return authParams;
    }

    public void setAuthParams(AuthParams authParams) {
        this.authParams = authParams;
    }
}
