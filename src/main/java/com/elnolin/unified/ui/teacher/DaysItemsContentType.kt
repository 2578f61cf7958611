/*
 * Applies contentType to the day count at a lazy-list index.
 */
package com.elnolin.unified.ui.teacher

class DaysItemsContentType(
    private val contentType: Function1<Int, Any?>,
    private val days: List<Int>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType(days[index])
}
