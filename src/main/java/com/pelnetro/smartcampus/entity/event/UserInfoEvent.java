package com.pelnetro.smartcampus.entity.event;

/**
 * 用户信息已修改（如头像），收到后重新加载用户信息
 */
public class UserInfoEvent {
}
