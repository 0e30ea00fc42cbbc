/*
 * Maps role codes 0 to 3 to the labels for STUDENT through GUARD, matching their ordinals. OTHER's
 * ordinal 4, and any code outside 0 to 3, gives 其他.
 */
package com.pelnetro.smartcampus.entity.enum_

enum class RoleType {
    STUDENT,
    TEACHER,
    STAFF,
    GUARD,
    OTHER;

    companion object {
        fun toString(type: Int): String {
            return when (type) {
                0 -> {
                    "学生"
                }
                1 -> {
                    "老师"
                }
                2 -> {
                    "职工"
                }
                3 -> {
                    "保安"
                }
                else -> {
                    "其他"
                }
            }
        }

        fun toList(): MutableList<String> {
            val list = mutableListOf<String>()
            // With 5 constants, i runs from 0 to 5, so the list has six labels and the last two
            // are both 其他.
            for (i in 0..values().size) {
                list.add(toString(i))
            }
            return list
        }
    }
}
