package com.pelnetro.smartcampus.entity.params;

import java.io.Serializable;

/**
 * 请求的认证参数，随每个请求体发送（会话 token 在请求头中）
 */
public class AuthParams implements Serializable {
}
