/*
 * The boxed Integer lets type stay null, so the query covers every points type.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 积分明细参数
 */
public class PointDetailParams extends PageParams {
    // 积分类型，为空时查询全部
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
