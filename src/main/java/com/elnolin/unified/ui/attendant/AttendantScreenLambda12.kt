/*
 * Singleton function that, unless the q_2 skip check returns early, passes one fixed string to
 * p8_2.b, with zero or null for every other value argument.
 */
package com.elnolin.unified.ui.attendant

import k1.p8_2
import n1.m_2
import n1.q_2
import x0.s0_2

internal object AttendantScreenLambda12 : (s0_2, m_2, Int) -> Unit {
    override operator fun invoke(scope: s0_2, composer: m_2, changed: Int) {
        // changed = 48 masks to 16 and may skip; changed = 1 masks to 1 and never does.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        p8_2.b("\u0625\u0644\u063a\u0627\u0621", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
