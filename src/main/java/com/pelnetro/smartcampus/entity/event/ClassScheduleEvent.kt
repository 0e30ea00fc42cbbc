package com.pelnetro.smartcampus.entity.event

/**
 * 课表页面事件：type 1 显示选择周按钮，2 隐藏，3 选择了周（id 为 "第N周"）
 */
class ClassScheduleEvent(val type: Int, val id: String)
