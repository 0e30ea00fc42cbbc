/*
 * Holds one points type as a display name and an int type code, with plain getters and setters.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 积分类型
 */
public class GetPointsTypeListResult {
    // 类型名称
    private String name;
    // 类型
    private int type;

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
}
