/*
 * Works with the file server in two steps. init asks for the file address prefix and stores it in
 * AppSessionUtils. uploadFile sends a local file as multipart form data and hands the result to
 * the caller's ProgressObserver, which shows a loading dialog and handles success or error.
 */
package com.pelnetro.smartcampus.http;

import android.content.Context;

import com.pelnetro.smartcampus.api.CommonApi;
import com.pelnetro.smartcampus.entity.params.BaseParams;
import com.pelnetro.smartcampus.utils.AppSessionUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件服务器：init 取得文件地址前缀存入 AppSessionUtils，uploadFile 上传文件并返回服务器上的路径
 */
public class FileUploadHelper {

    /**
     * Uses create with false, so the request carries no token and can run before login.
     */
    public void init(Context context) {
        HttpHelper.create(CommonApi.class, false)
                .getMinioHost(new BaseParams())
                .compose(new BaseObservable<>())
                .subscribe(new BaseObserver<String>(context) {
                    @Override
                    public void onHandleSuccess(String url) {
                        AppSessionUtils.getInstance().setFileUrl(url);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        // AppSessionUtils.getFileUrl() asks again while the address is empty
                    }
                });
    }

    /**
     * @param type 1 图片 2 视频
     */
    public void uploadFile(int type, String localPath, ProgressObserver<String> observer) {
        File file = new File(localPath);
        // The body is typed application/octet-stream whatever the file is; only type tells the
        // server whether it is an image (1) or a video (2).
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The form field is named file and carries the local file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // The default create adds the token header whenever login info exists.
        HttpHelper.create(CommonApi.class)
                .fileUpload(type, part)
                .compose(new BaseObservable<>())
                .subscribe(observer);
    }
}
