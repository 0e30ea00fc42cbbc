/*
 * General-purpose request carrying an identifier, a role type and a millisecond time.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 通用参数
 */
public class CommonParams extends BaseParams {
    //编号
    private String no;
    //角色类型
    private int roleType;
    //时间（毫秒）
    private long time;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public long getTime() {
        return time;
    }

    /**
     * A long is needed because millisecond timestamps overflow an int.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
