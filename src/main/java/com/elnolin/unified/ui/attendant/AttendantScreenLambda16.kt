/*
 * Two-argument singleton function that passes one fixed string to p8_2.b, unless the bit test
 * passes and F() returns true.
 */
package com.elnolin.unified.ui.attendant

import k1.p8_2
import n1.m_2
import n1.q_2

internal object AttendantScreenLambda16 : (m_2, Int) -> Unit {
    override operator fun invoke(composer: m_2, changed: Int) {
        // changed = 2 reaches F(); changed = 0 does not, since 0 and 3 is 0, so F() and S() run
        // only after this test passes.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        p8_2.b("\u0647\u0630\u0627 \u0627\u0644\u0625\u062c\u0631\u0627\u0621 \u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u062a\u0631\u0627\u062c\u0639 \u0639\u0646\u0647.", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
