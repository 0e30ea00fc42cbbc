/*
 * Maps vehicle-kind codes to Chinese labels: 0 is non-motor, 1 is motor, and any other code is 其他.
 * The codes match the ordinals of EBike and Car.
 */
package com.pelnetro.smartcampus.entity.enum_

enum class CarType {

    EBike,//非机动车
    Car;//机动车

    companion object {
        fun toString(type: Int): String {
            return when (type) {
                0 -> {
                    "非机动车"
                }
                1 -> {
                    "机动车"
                }
                else -> {
                    "其他"
                }
            }
        }

        fun toList(): MutableList<String> {
            val list = mutableListOf<String>()
            // The range 0..size is inclusive, so with 2 constants the list holds both labels
            // followed by 其他.
            for (i in 0..values().size) {
                list.add(toString(i))
            }
            return list
        }
    }
}
