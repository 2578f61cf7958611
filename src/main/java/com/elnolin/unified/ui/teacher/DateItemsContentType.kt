/*
 * Applies contentType to the date at a lazy-list index, so each row's type comes from its date.
 */
package com.elnolin.unified.ui.teacher

import java.time.LocalDate

class DateItemsContentType(
    private val contentType: Function1<LocalDate, Any?>,
    private val dates: List<LocalDate>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType(dates[index])
}
