/*
 * Mutable work-order event: type and id come from the constructor, while the handling opinion
 * starts empty and is assigned afterwards.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 维修工单事件：0 受理，1 填写处理意见并完成
 */
public class MaintenanceEvent {
    public int type;
    //工单id
    public String id;
    //处理意见
    public String result = "";

    public MaintenanceEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
