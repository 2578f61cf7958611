/*
 * Returns key's value for the day count at an index of days.
 */
package com.elnolin.unified.ui.teacher

class DaysItemsKey(
    private val key: Function1<Int, Any>,
    private val days: List<Int>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(days[index])
}
