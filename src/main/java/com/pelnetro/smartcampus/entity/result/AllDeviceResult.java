/*
 * Describes one device group by its name, a type code and counts of online and total devices, held
 * as plain Serializable fields with getters and setters.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 设备分组
 */
public class AllDeviceResult implements Serializable {
    //分组名称
    private String name;
    //设备类型
    private int type;
    //在线数
    private int onLineCount;
    //总数
    private int allCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Nothing ties onLineCount to allCount, so a caller computing an online ratio must guard
     * against allCount being 0.
     */
    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
}
