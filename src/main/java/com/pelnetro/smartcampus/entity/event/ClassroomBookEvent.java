package com.pelnetro.smartcampus.entity.event;

/**
 * 教室预约事件：1 驳回，2 通过，3 刷新审核列表，4 确认预定，5 预定成功后返回
 */
public class ClassroomBookEvent {

    public ClassroomBookEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int type;
    public String id;
    public String result;
}
