/*
 * Emits the date picker's dismiss button. Its click lambda sets the picker flag to false through
 * setAbsenceCardShowDatePicker and reports no date.
 */
package com.elnolin.unified.ui.parent

import k1.j4_2

import n1.l_2
import n1.m_2
import n1.q_2
import n1.x0_2

/** The date picker's dismiss button; on click it closes the picker. */
internal class AbsenceCardOnDatePickerDismiss(
    private val showDatePickerDelegate: x0_2<Boolean>,
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0x3) == 0x2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val composerImpl = composer as q_2
        composerImpl.X(865270588)
        var onClick = composerImpl.N()
        // The lambda captures only showDatePickerDelegate, so it is created once, when N() returns
        // l_2.a, and is reused on every later invocation.
        if (onClick === l_2.a) {
            onClick = { setAbsenceCardShowDatePicker(showDatePickerDelegate, false) }
            composerImpl.j0(onClick)
        }
        composerImpl.s(false)
        @Suppress("UNCHECKED_CAST")
        j4_2.k(
            onClick as () -> Unit, null, false, null, null, null, null,
            `ComposableSingletons$ParentScreenKt`.`lambda-35`, composerImpl, 805306374, 510,
        )
    }
}
