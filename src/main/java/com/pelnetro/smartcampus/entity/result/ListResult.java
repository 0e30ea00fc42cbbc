/*
 * Generic page wrapper in which records.size() can be smaller than size, because size counts the
 * records on all pages; for example, 10 records can be shown out of a size of 35.
 */
package com.pelnetro.smartcampus.entity.result;

import java.util.List;

/**
 * 分页列表结果
 */
public class ListResult<T> {
    //当前页的记录
    private List<T> records;
    //记录总数
    private int size;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
