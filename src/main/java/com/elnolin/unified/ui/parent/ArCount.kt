package com.elnolin.unified.ui.parent

/** Arabic plural: 1 دقيقة / دقيقتين / N دقائق / N دقيقة. */
fun arCount(n: Long, one: String, two: String, few: String): String = when (n) {
    1L -> one
    2L -> two
    in 3..10 -> "$n $few"
    else -> "$n $one"
}
