package com.pelnetro.smartcampus.entity.params;

/**
 * 意见反馈参数
 */
public class FeedbackParams extends BaseParams {
}
