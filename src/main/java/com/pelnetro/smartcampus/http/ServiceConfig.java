/*
 * Reads the base address on every call, so a system property set later applies to services created
 * after that.
 */
package com.pelnetro.smartcampus.http;

/**
 * 服务器地址配置。地址取自系统属性 campus.service.url，没有设置时是本机的 8080 端口
 */
public class ServiceConfig {
    public static final String SERVICE_URL_PROPERTY = "campus.service.url";

    public static String getServiceUrl() {
        return System.getProperty(SERVICE_URL_PROPERTY, "http://127.0.0.1:8080");
    }
}
