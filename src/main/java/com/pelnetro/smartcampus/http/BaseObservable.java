package com.pelnetro.smartcampus.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果回到主线程
 */
public class BaseObservable<T> implements ObservableTransformer<HttpResult<T>, HttpResult<T>> {
    @Override
    public ObservableSource<HttpResult<T>> apply(Observable<HttpResult<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
