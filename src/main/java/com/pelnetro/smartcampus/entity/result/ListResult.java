package com.pelnetro.smartcampus.entity.result;

/**
 * 分页列表结果
 */
public class ListResult<T> {
}
