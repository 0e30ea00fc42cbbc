/*
 * Downloads a file through Retrofit, writes it to a given path and reports start, failure and
 * finish to a FileDownloadListener. The constructor builds an OkHttp client that sends each
 * request through a FileDownloadInterceptor holding the same listener, then a Retrofit instance on
 * the service base URL with the RxJava2 call adapter. download runs the request on the io
 * scheduler, copies the body to disk on the computation scheduler and delivers the outcome on the
 * main thread. downloadFile is a separate path that turns an already received response into a
 * stream of progress values.
 */
package com.pelnetro.smartcampus.utils;

import android.os.Environment;

import com.pelnetro.smartcampus.api.CommonApi;
import com.pelnetro.smartcampus.http.ServiceConfig;
import com.pelnetro.smartcampus.server.FileDownloadInterceptor;
import com.pelnetro.smartcampus.server.FileDownloadListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Description: 文件下载
 */
public class DownloadUtils
{
    private static final String TAG = "DownloadUtils";
    /**
     * In seconds and used only as the connect timeout; read and write timeouts keep OkHttp's
     * defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    private Retrofit mRetrofit;
    private FileDownloadInterceptor mInterceptor;

    private FileDownloadListener mListener;

    public DownloadUtils(FileDownloadListener listener) {
        this(listener, DEFAULT_TIMEOUT);
    }

    public DownloadUtils(FileDownloadListener listener, int timeout) {
        mListener=listener;
        // The same listener as mListener, so the interceptor and the callbacks below report to one
        // object.
        mInterceptor = new FileDownloadInterceptor(listener);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .build();

        //创建Retrofit
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ServiceConfig.getServiceUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public void download(String url, final String destPath) {
        // Runs on the caller's thread before the request is built, so onStartDownload comes before
        // onFail or onFinishDownload.
        mListener.onStartDownload();
        // An exception from writeFile, such as the IOException for a directory that cannot be
        // made, ends the stream in onError, which reports it through onFail on the main thread.
        mRetrofit.create(CommonApi.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(responseBody ->{
                    //拿到body
                    return responseBody.byteStream();
                })
                .observeOn(Schedulers.computation())
                .doOnNext(inputStream ->{
                    //写入文件
                    writeFile(inputStream,destPath);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(InputStream inputStream) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    // e.toString() gives the exception class name and message, which is all the
                    // listener receives about the failure.
                    mListener.onFail(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after doOnNext has finished writing the body, so the file
                        // is fully on disk when the listener hears of it.
                        mListener.onFinishDownload();
                    }
                });
    }

    private void writeFile(InputStream inputStream, final String path) throws IOException {
        File file = new File(path);
        // Stops with IOException if the parent folder cannot be made; an existing file at the path
        // is deleted before writing.
        if (!FileUtils. createOrExistsDir(file.getParent()))
            throw new IOException("无法创建目录：" + file.getParent());
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        // Copies in 1 KB chunks until read returns -1 at end of stream; both streams are closed
        // only after the loop ends.
        while ((len = inputStream.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
        }
        inputStream.close();
        fos.close();
    }

    /**
     * Writes to a fixed test/test.apk under external storage, whatever the response. After every
     * chunk it emits the same DownloadInfo object, updated with the bytes written so far.
     * totalSize comes from contentLength, which OkHttp reports as -1 when the length is unknown.
     */
    public  Observable<DownloadInfo> downloadFile(final Response<ResponseBody> response){
        return Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
                DownloadInfo downloadInfo = new DownloadInfo();
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {

                    File downloadDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "test");
                    if (!downloadDirectory.exists()) {
                        downloadDirectory.mkdirs();
                    }
                    File downloadFile = new File(downloadDirectory, "test.apk");
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                    }
                    byte[] bytes = new byte[2048];
                    int len = 0;
                    long currentSize = 0;
                    long totalSize = response.body().contentLength();
                    inputStream = response.body().byteStream();
                    fileOutputStream = new FileOutputStream(downloadFile);
                    // Example: a 5000-byte body whose length the server sent, read in full
                    // buffers, emits currentSize 2048, 4096 and 5000, each with totalSize 5000.
                    while ((len = inputStream.read(bytes)) != -1) {
                        currentSize += len;
                        fileOutputStream.write(bytes, 0, len);
                        downloadInfo.totalSize = (totalSize);
                        downloadInfo.currentSize = (currentSize);
                        emitter.onNext(downloadInfo);
                    }
                    fileOutputStream.flush();
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a null body, reaches onError; the finally block still
                    // closes both streams.
                    emitter.onError(e);

                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * An inner non-static class, so each instance holds a reference to its DownloadUtils.
     */
    class DownloadInfo{
        public long currentSize;
        public long totalSize;
    }
}
