/*
 * Draws the text "تراجع" (Back) in textSecondary; its body is identical to that of
 * AttendantScreenSingleton26.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.textSecondary
import k1.p8_2
import n1.m_2
import n1.q_2
import x0.s0_2

internal object AttendantScreenSingleton39 : (s0_2, m_2?, Int) -> Unit {
    override fun invoke(scope: s0_2, composer: m_2?, changed: Int) {
        // With the s0_2 parameter present, bits 0x11 of changed are compared with 16 before F() is
        // asked.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        p8_2.b("تراجع", null, textSecondary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
    }
}
