/*
 * Floor list query holding the id of the building whose floors are listed.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 楼层列表：楼栋id
 */
public class GetFloorListParams extends BaseParams {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
