/*
 * Maps a message-kind code to its label: 0 is a notice, 1 is an alert, and any other value is 其他.
 * The codes match the ordinals of Notify and Alarm.
 */
package com.pelnetro.smartcampus.entity.enum_

enum class MessageType {
    Notify,//通知
    Alarm;//预警

    companion object {
        fun toString(type: Int): String {
            return when (type) {
                0 -> {
                    "通知"
                }
                1 -> {
                    "预警"
                }
                else -> {
                    "其他"
                }
            }
        }

        fun toList(): MutableList<String> {
            val list = mutableListOf<String>()
            // The range is inclusive, so 2 constants give three labels, the last being 其他.
            for (i in 0..values().size) {
                list.add(toString(i))
            }
            return list
        }
    }

}
