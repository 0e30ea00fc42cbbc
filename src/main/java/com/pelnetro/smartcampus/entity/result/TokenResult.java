package com.pelnetro.smartcampus.entity.result;

/**
 * 上传凭证
 */
public class TokenResult {
}
