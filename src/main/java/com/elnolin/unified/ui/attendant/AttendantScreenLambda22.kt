/*
 * Two-argument singleton function that passes AppIcons.chevronRight, a fixed string and ink to
 * w4_2.b, unless the low-two-bit check lets it return early.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.ink
import k1.w4_2
import n1.m_2
import n1.q_2

internal object AttendantScreenLambda22 : (m_2, Int) -> Unit {
    override operator fun invoke(composer: m_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        // Passes null as the third argument where the other w4_2.b calls pass a c_2.m value, and
        // ends with 3120 and 4 rather than 3504 and 0.
        w4_2.b(AppIcons.chevronRight, "\u0631\u062c\u0648\u0639", null, ink, composer, 3120, 4)
    }
}
