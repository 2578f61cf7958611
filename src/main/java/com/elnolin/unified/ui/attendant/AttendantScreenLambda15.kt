/*
 * Two-argument singleton function that, unless the low-two-bit skip check returns early, passes
 * one fixed string to p8_2.b.
 */
package com.elnolin.unified.ui.attendant

import k1.p8_2
import n1.m_2
import n1.q_2

internal object AttendantScreenLambda15 : (m_2, Int) -> Unit {
    override operator fun invoke(composer: m_2, changed: Int) {
        // Whenever changed has its low bit set, for example 1 or 3, this test fails and F() is
        // never consulted.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        p8_2.b("\u062d\u0630\u0641 \u0643\u0644 \u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a\u061f", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
