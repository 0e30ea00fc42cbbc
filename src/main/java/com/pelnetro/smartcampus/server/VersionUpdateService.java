/*
 * Started service that downloads the install package named in its start intent to the given path
 * and mirrors the progress in one notification. DownloadUtils drives an anonymous
 * FileDownloadListener whose callbacks all update the same notification id. A finish clears that
 * notification and posts a DownLoadEvent carrying the path, but only when no failure came first.
 * The listener's failed flag is the state shared between onFail and onFinishDownload, and each of
 * those two callbacks stops the service for this startId.
 */
package com.pelnetro.smartcampus.server;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.pelnetro.smartcampus.consant.GlobalConstants;
import com.pelnetro.smartcampus.entity.event.DownLoadEvent;
import com.pelnetro.smartcampus.utils.DownloadUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本更新：把 APK_URL 的安装包下载到 DOWNLOAD_DIR，通知栏显示进度，下载完成后发送 DownLoadEvent
 */
public class VersionUpdateService extends Service {
    private static final String CHANNEL_ID = "version_update";
    private static final int NOTIFY_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra(GlobalConstants.UPDATE_VERSION.APK_URL);
        final String version = intent.getStringExtra(GlobalConstants.UPDATE_VERSION.VERSION);
        final String path = intent.getStringExtra(GlobalConstants.UPDATE_VERSION.DOWNLOAD_DIR);
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel that already exists
        // with this id is harmless, so running this on every start is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本 " + version)
                .setOnlyAlertOnce(true);
        new DownloadUtils(new FileDownloadListener() {
            // onFinishDownload can still arrive after onFail. This flag keeps such a finish from
            // clearing the error notification and from posting the event.
            private boolean failed;

            @Override
            public void onStartDownload() {
                // Reuses onProgress so the notification appears at once with an empty bar and
                // "0%".
                onProgress(0);
            }

            @Override
            public void onProgress(int progress) {
                // The bar is determinate with a maximum of 100, matching the 0-100 percent.
                // setOnlyAlertOnce keeps each repeated notify from alerting again.
                manager.notify(NOTIFY_ID, builder.setProgress(100, progress, false).setContentText(progress + "%").build());
            }

            @Override
            public void onFinishDownload() {
                if (!failed) {
                    manager.cancel(NOTIFY_ID);
                    EventBus.getDefault().post(new DownLoadEvent(path));
                }
                // stopSelf(startId) stops the service only if no newer start request has arrived
                // since, so a second update request keeps it alive.
                stopSelf(startId);
            }

            @Override
            public void onFail(String errorInfo) {
                failed = true;
                manager.notify(NOTIFY_ID, builder.setSmallIcon(android.R.drawable.stat_notify_error)
                        .setProgress(0, 0, false).setContentText("下载失败：" + errorInfo).build());
                stopSelf(startId);
            }
        }).download(url, path);
        // If the process is killed, the service is not restarted and the download is not resumed.
        return START_NOT_STICKY;
    }
}
