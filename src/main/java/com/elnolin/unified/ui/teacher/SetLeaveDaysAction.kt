/*
 * Click action that, when invoked, passes its stored count n and daysDelegate to setLeaveDays.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.runtime.MutableIntState

internal class SetLeaveDaysAction(
    private val n: Int,
    private val daysDelegate: MutableIntState,
) : Function0<Unit> {
    override operator fun invoke() {
        setLeaveDays(daysDelegate, n)
    }
}
