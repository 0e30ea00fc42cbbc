/*
 * Detail request that names one visitor record by id.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 访客详情参数
 */
public class VisitorDetailParams extends BaseParams {
    //访客记录 id
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
