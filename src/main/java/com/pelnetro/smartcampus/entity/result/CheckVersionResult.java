package com.pelnetro.smartcampus.entity.result;

/**
 * 版本检查结果
 */
public class CheckVersionResult {
}
