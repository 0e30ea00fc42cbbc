package com.pelnetro.smartcampus.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果回到主线程。
 * The upstream may carry a subtype of T (an API's MutableList read as a List).
 */
public class BaseObservable<T> implements ObservableTransformer<HttpResult<? extends T>, HttpResult<T>> {
    @SuppressWarnings("unchecked")
    @Override
    public ObservableSource<HttpResult<T>> apply(Observable<HttpResult<? extends T>> upstream) {
        return upstream.map(result -> (HttpResult<T>) result)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
