package com.pelnetro.smartcampus.entity.result;

/**
 * 新闻
 */
public class NewsResult {
}
