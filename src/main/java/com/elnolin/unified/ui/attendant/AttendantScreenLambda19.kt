/*
 * Three-argument singleton function that passes one fixed string to p8_2.b unless changed masks to
 * 16 under 0x11 and F() returns true.
 */
package com.elnolin.unified.ui.attendant

import k1.p8_2
import n1.m_2
import n1.q_2
import x0.s0_2

internal object AttendantScreenLambda19 : (s0_2, m_2, Int) -> Unit {
    override operator fun invoke(scope: s0_2, composer: m_2, changed: Int) {
        // changed = 20 masks to 16 and may skip; 21 masks to 17 and always reaches p8_2.b.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        p8_2.b("\u0631\u062c\u0648\u0639 \u0644\u0634\u0627\u0634\u0629 \u0627\u0644\u062f\u062e\u0648\u0644", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
