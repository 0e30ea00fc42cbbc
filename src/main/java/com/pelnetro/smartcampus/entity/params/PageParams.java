package com.pelnetro.smartcampus.entity.params;

/**
 * 分页参数
 */
public class PageParams extends BaseParams {
}
