package com.pelnetro.smartcampus.entity.params;

/**
 * 用户参数
 */
public class UserParams extends BaseParams {
}
