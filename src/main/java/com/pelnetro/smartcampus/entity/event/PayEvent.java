/*
 * Mutable event that pairs an integer code with the message text to display.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 支付事件：type 0 时提示 msg
 */
public class PayEvent {
    public int type;
    public String msg;

    public PayEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
