/*
 * Maps a read-state code to its label: 0 is unread, 1 is read, and anything else is 其他. The codes
 * match the ordinals of Unread and Read.
 */
package com.pelnetro.smartcampus.entity.enum_

enum class MessageReadStatusType {
    Unread,//未读
    Read;//已读

    companion object {
        fun toString(type: Int): String {
            return when (type) {
                0 -> {
                    "未读"
                }
                1 -> {
                    "已读"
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
