/*
 * Gives the app's cache directory path and makes sure a directory exists; both steps go through
 * the application context from Utils.getApp().
 */
package com.pelnetro.smartcampus.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 文件目录工具
 */
public class FileUtils {

    /**
     * 缓存目录：外部存储可用时为应用的外部缓存目录，否则为内部缓存目录
     */
    public static String getDiskCacheDir() {
        Context context = Utils.getApp();
        // getExternalCacheDir can be null even when storage is mounted, so both conditions must
        // hold before the external path is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }

    /**
     * 目录存在或创建成功时返回 true
     */
    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // A path that exists but is a plain file gives false. mkdirs also creates any missing
        // parent directories.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
}
