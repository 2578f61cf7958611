/*
 * Adapts a per-item content-type function to an index-based one: the index is cast from Number,
 * looked up in items and passed to contentType, and an index outside items throws from the list
 * access.
 */
package com.elnolin.unified.ui.attendant

import kotlin.jvm.internal.Lambda

class RoundAttendanceItemsContentType(
    private val contentType: ec.c_2,
    private val items: List<*>
) : Lambda<Any?>(1), ec.c_2 {
    override fun invoke(o: Any?): Any? {
        return invoke((o as Number).toInt())
    }

    fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
