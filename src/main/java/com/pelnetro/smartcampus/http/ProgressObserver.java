/*
 * Shows a modal loading dialog when the subscription starts and dismisses it before BaseObserver
 * handles the result or error. The dialog appears only when the context is an Activity that is not
 * finishing. Otherwise the request runs with no dialog.
 */
package com.pelnetro.smartcampus.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * 请求期间显示加载框的 BaseObserver
 */
public abstract class ProgressObserver<T> extends BaseObserver<T> {
    private ProgressDialog mDialog;

    public ProgressObserver(Context context) {
        super(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = ProgressDialog.show(mContext, null, "加载中…");
        }
    }

    @Override
    public void onNext(HttpResult<T> result) {
        dismiss();
        super.onNext(result);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    private void dismiss() {
        // Does nothing when no dialog was created or it is already gone.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
