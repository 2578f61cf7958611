/*
 * Click action that, when invoked, calls setLeaveFrom with fromDelegate and the date it was built
 * with.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class SetLeaveFromAction(
    private val d: LocalDate,
    private val fromDelegate: MutableState<LocalDate>,
) : Function0<Unit> {
    override operator fun invoke() {
        setLeaveFrom(fromDelegate, d)
    }
}
