/*
 * Wraps the RecordBean entries of a points history; the list is stored as given, null included.
 */
package com.pelnetro.smartcampus.entity.result;

import java.util.List;

/**
 * 积分明细
 */
public class PointDetailResult {
    // 明细记录
    private List<RecordBean> records;

    public List<RecordBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordBean> records) {
        this.records = records;
    }
}
