package com.pelnetro.smartcampus.entity.result;

/**
 * 通知公告
 */
public class NoticeResult {
}
