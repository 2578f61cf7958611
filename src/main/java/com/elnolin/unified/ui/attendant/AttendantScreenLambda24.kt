/*
 * Two-argument singleton function that, unless skipped, passes AppIcons.phone, a fixed string,
 * c_2.m(n_2.M, 18f) and brandBlue to w4_2.b.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.brandBlue
import k1.w4_2
import n1.m_2
import n1.q_2
import z1.n_2

internal object AttendantScreenLambda24 : (m_2, Int) -> Unit {
    override operator fun invoke(composer: m_2, changed: Int) {
        // changed = 14 masks to 2 and may return early; changed = 15 masks to 3 and always reaches
        // w4_2.b.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        w4_2.b(AppIcons.phone, "\u0627\u062a\u0635\u0627\u0644 \u0628\u0648\u0644\u064a \u0627\u0644\u0623\u0645\u0631", c_2.m(n_2.M, 18f), brandBlue, composer, 3504, 0)
    }
}
