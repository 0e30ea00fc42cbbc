/*
 * Generic envelope filled by Gson. There are getters only, so app code reads the fields and never
 * sets them.
 */
package com.pelnetro.smartcampus.http;

/**
 * 接口返回的统一格式：code 为 200 时 data 是结果，否则 message 是错误说明
 */
public class HttpResult<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
