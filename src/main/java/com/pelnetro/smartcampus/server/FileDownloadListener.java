/*
 * Callback contract for one download's lifecycle: a start, percentage steps, a finish, and a
 * failure carrying its message.
 */
package com.pelnetro.smartcampus.server;

/**
 * 文件下载的进度回调（可能在后台线程回调）
 */
public interface FileDownloadListener {

    void onStartDownload();

    /**
     * @param progress 已下载的百分比 0-100
     */
    void onProgress(int progress);

    void onFinishDownload();

    void onFail(String errorInfo);
}
