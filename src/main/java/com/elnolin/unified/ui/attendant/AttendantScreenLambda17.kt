/*
 * Two-argument singleton function passing a fixed string to p8_2.b, with 6, 0 and 131070 as its
 * trailing integers, unless it returns early.
 */
package com.elnolin.unified.ui.attendant

import k1.p8_2
import n1.m_2
import n1.q_2

internal object AttendantScreenLambda17 : (m_2, Int) -> Unit {
    override operator fun invoke(composer: m_2, changed: Int) {
        // S() runs only on the branch that returns, so a pass through to p8_2.b never calls it.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        p8_2.b("\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
