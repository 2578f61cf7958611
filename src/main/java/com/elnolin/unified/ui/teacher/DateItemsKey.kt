/*
 * Returns key's value for the date at an index; indexes outside dates throw.
 */
package com.elnolin.unified.ui.teacher

import java.time.LocalDate

class DateItemsKey(
    private val key: Function1<LocalDate, Any>,
    private val dates: List<LocalDate>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(dates[index])
}
