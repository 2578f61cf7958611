/*
 * Turns a per-item key function into an index-based one by passing items[index] to key; an
 * out-of-range index throws before key runs.
 */
package com.elnolin.unified.ui.attendant

import kotlin.jvm.internal.Lambda

class RoundAttendanceItemsKey(
    private val key: ec.c_2,
    private val items: List<*>
) : Lambda<Any?>(1), ec.c_2 {
    override fun invoke(o: Any?): Any? {
        return invoke((o as Number).toInt())
    }

    fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
