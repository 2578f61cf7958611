/*
 * Two-argument singleton function that, unless skipped, hands p8_2.b one fixed string with every
 * other value argument set to 0, 0L, false or null.
 */
package com.elnolin.unified.ui.attendant

import k1.p8_2
import n1.m_2
import n1.q_2

internal object AttendantScreenLambda18 : (m_2, Int) -> Unit {
    override operator fun invoke(composer: m_2, changed: Int) {
        // changed = 10 masks to 2 and may skip; changed = 11 masks to 3 and goes straight to
        // p8_2.b.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        p8_2.b("\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
