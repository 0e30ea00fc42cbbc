/*
 * Builds a new Retrofit service for the given interface on every call, with a fresh OkHttpClient,
 * the base address from ServiceConfig, Gson for bodies and RxJava 2 adapters so API methods can
 * return Observable. The token interceptor reads login info at each request, not when the service
 * is built. A service made before login therefore starts sending the token once login info exists.
 */
package com.pelnetro.smartcampus.http;

import com.pelnetro.smartcampus.entity.result.LoginResult;
import com.pelnetro.smartcampus.utils.AppSessionUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：按接口类创建 Retrofit 服务。需要登录的接口在请求头 token 中带上当前会话的 token
 */
public class HttpHelper {
    public static final String TOKEN_HEADER = "token";

    public static <T> T create(Class<T> service) {
        return create(service, true);
    }

    /**
     * @param withToken false 用于登录前的接口，不带 token
     */
    public static <T> T create(Class<T> service, boolean withToken) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (withToken) {
            client.addInterceptor(chain -> {
                LoginResult loginInfo = AppSessionUtils.getInstance().getLoginInfo();
                if (loginInfo == null) {
                    // With no login info yet, the request goes out unchanged rather than failing.
                    return chain.proceed(chain.request());
                }
                // header() replaces any token header already on the request.
                return chain.proceed(chain.request().newBuilder().header(TOKEN_HEADER, loginInfo.getToken()).build());
            });
        }
        return new Retrofit.Builder()
                .baseUrl(ServiceConfig.getServiceUrl())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
