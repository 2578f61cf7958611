/*
 * Three-argument singleton function that, unless skipped, passes one fixed string with
 * dangerRedDark and t_2.T to p8_2.b.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.dangerRedDark
import g3.t_2
import k1.p8_2
import n1.m_2
import n1.q_2
import x0.s0_2

internal object AttendantScreenLambda25 : (s0_2, m_2, Int) -> Unit {
    override operator fun invoke(scope: s0_2, composer: m_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        // Uses the same t_2.T slot and trailing 196998 and 131034 as AttendantScreenLambda1,
        // differing only in the string and in dangerRedDark versus brandBlue.
        p8_2.b("\u062a\u0623\u0643\u064a\u062f", null, dangerRedDark, 0L, t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
    }
}
