/*
 * Singleton function that either returns early through the q_2 skip check or passes one fixed
 * string, brandBlue and t_2.T to p8_2.b.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.brandBlue
import g3.t_2
import k1.p8_2
import n1.m_2
import n1.q_2
import x0.s0_2

internal object AttendantScreenLambda1 : (s0_2, m_2, Int) -> Unit {
    override operator fun invoke(scope: s0_2, composer: m_2, changed: Int) {
        // Only changed values with bit 16 set and bit 1 clear, such as 16, can take the skip path;
        // 17 masks to 17 and always reaches p8_2.b.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        p8_2.b("\u0646\u0639\u0645\u060c \u062d\u0645\u0651\u0644\u064a\u0647", null, brandBlue, 0L, t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
    }
}
