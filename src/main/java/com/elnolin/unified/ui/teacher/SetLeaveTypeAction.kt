/*
 * Click action that calls setLeaveType with typeDelegate and the entry's key only; the entry's
 * value is not passed.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.runtime.MutableState

internal class SetLeaveTypeAction(
    private val e: Map.Entry<String, String>,
    private val typeDelegate: MutableState<String>,
) : Function0<Unit> {
    override operator fun invoke() {
        setLeaveType(typeDelegate, e.key)
    }
}
