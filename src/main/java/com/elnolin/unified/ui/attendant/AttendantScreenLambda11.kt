/*
 * Two-argument singleton function that, unless skipped, passes AppIcons.trash, a fixed string,
 * c_2.m(n_2.M, 16f) and textSecondary to w4_2.b.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.textSecondary
import k1.w4_2
import n1.m_2
import n1.q_2
import z1.n_2

internal object AttendantScreenLambda11 : (m_2, Int) -> Unit {
    override operator fun invoke(composer: m_2, changed: Int) {
        // Masks the low two bits: 2 or 6 give 2 and may skip, while 0, 1 or 3 give 0, 1 or 3 and
        // always reach w4_2.b.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        w4_2.b(AppIcons.trash, "\u062d\u0630\u0641", c_2.m(n_2.M, 16f), textSecondary, composer, 3504, 0)
    }
}
