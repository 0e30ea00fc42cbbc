/*
 * Event object that carries one APK path in a public, mutable field.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 监听下载app事件
 */
public class DownLoadEvent {

    public DownLoadEvent(String apkPath){
        this.apkPath = apkPath;
    }

    public String apkPath;



}
