/*
 * Draws the text "متابعة" (Continue) in warningAmber with t_2.T, for a caller that supplies an
 * s0_2 scope.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.warningAmber
import g3.t_2
import k1.p8_2
import n1.m_2
import n1.q_2
import x0.s0_2

internal object AttendantScreenSingleton30 : (s0_2, m_2?, Int) -> Unit {
    override fun invoke(scope: s0_2, composer: m_2?, changed: Int) {
        // When changed and 0x11 equals 16 and F() holds, S() runs instead of the draw.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        p8_2.b("متابعة", null, warningAmber, 0L, t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
    }
}
