package com.pelnetro.smartcampus.entity.event;

/**
 * 请假列表事件：1 撤回，2 删除草稿，3 编辑草稿，4 刷新草稿箱，5 驳回，6 查看待审核详情，7 查看已审核详情
 */
public class LeaveEvent {
    public int type;
    //请假记录id
    public String id;
    //撤回/驳回理由，或整条记录的json
    public String result = "";

    public LeaveEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
