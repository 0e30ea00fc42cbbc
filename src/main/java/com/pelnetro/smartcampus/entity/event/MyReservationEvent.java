/*
 * Mutable pair of an action code and a reservation id, both public fields filled by the
 * constructor.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 我的预约事件：type 1 查看详情
 */
public class MyReservationEvent {

    public MyReservationEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int type;

    public String id;
}
