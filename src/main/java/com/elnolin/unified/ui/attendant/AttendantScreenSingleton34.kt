/*
 * Draws the text "طالب غير مخصص لهذه الجولة" (Student not assigned to this round), passing the
 * same trailing numbers 6, 0 and 131070 as the other plain texts.
 */
package com.elnolin.unified.ui.attendant

import k1.p8_2
import n1.m_2
import n1.q_2

internal object AttendantScreenSingleton34 : (m_2?, Int) -> Unit {
    override fun invoke(composer: m_2?, changed: Int) {
        // Uses the same two-bit skip test as the other two-parameter objects.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        p8_2.b("طالب غير مخصص لهذه الجولة", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
