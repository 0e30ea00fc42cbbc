/*
 * Holds two unread totals, one for messages and one for notifications; both are plain ints, so
 * each reads 0 until its setter runs, and nothing here limits their range.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 各种通知总未读消息数
 */
public class AllUnreadCountResult {
    private int messageCount;
    private int notifyCount;

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }
}
