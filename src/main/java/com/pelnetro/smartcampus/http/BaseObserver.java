/*
 * Routes each HttpResult to one of two callbacks: a body whose code equals HttpResult.SUCCESS goes
 * to onHandleSuccess, and any other code goes to onHandleError. Subclasses must supply
 * onHandleSuccess and may override onHandleError to react instead of showing the default short
 * toast.
 */
package com.pelnetro.smartcampus.http;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口结果：成功时 onHandleSuccess，返回码不是成功或请求失败时 onHandleError，默认提示错误信息
 */
public abstract class BaseObserver<T> implements Observer<HttpResult<T>> {
    /**
     * 请求失败（无法连接、超时等）时的返回码
     */
    public static final int NETWORK_ERROR = -1;

    protected Context mContext;

    public BaseObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(HttpResult<T> result) {
        if (result.getCode() == HttpResult.SUCCESS) {
            onHandleSuccess(result.getData());
        } else {
            onHandleError(result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // The throwable itself is not passed on; every transport failure reports code -1 with the
        // same fixed message.
        onHandleError(NETWORK_ERROR, "网络连接失败，请稍后重试");
    }

    @Override
    public void onComplete() {
    }

    public abstract void onHandleSuccess(T data);

    public void onHandleError(int code, String message) {
        ToastUtils.showShort(message);
    }
}
