package com.cyretor.nlframe.utils.picker;

/**
 * 选择器的一项日期（PickerUtils 的二级选项列表的元素类型）
 */
public class PickerDateBean {
}
