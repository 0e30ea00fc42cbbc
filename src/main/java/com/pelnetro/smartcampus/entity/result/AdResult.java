package com.pelnetro.smartcampus.entity.result;

/**
 * 广告
 */
public class AdResult {
}
