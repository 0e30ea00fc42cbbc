/*
 * Maps attendance codes to labels. Codes 1 to 5 match the ordinals of Normal through Leave, code 0
 * (None) gives an empty string, and any other code gives 其他.
 */
package com.pelnetro.smartcampus.entity.enum_

enum class TeacherStatusType {
    None,
    Normal,//正常
    Late,//迟到
    LeaveEarly,//早退
    Absence,//缺勤
    Leave;//请假

    companion object {
        fun toString(type: Int): String {
            return when (type) {
                0 -> {
                    ""
                }
                1 -> {
                    "正常"
                }
                2 -> {
                    "迟到"
                }
                3 -> {
                    "早退"
                }
                4 -> {
                    "缺勤"
                }
                5 -> {
                    "请假"
                }
                else -> {
                    "其他"
                }
            }
        }

        fun toList(): MutableList<String> {
            val list = mutableListOf<String>()
            // With 6 constants, i runs from 0 to 6, so the list has seven entries: an empty string
            // first and 其他 last.
            for (i in 0..values().size) {
                list.add(toString(i))
            }
            return list
        }
    }

}
