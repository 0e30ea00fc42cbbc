package com.pelnetro.smartcampus.entity.params;

/**
 * 通用参数
 */
public class CommonParams extends BaseParams {
}
