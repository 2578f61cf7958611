/*
 * Singleton function that takes an r_2 scope rather than s0_2; unless skipped, it passes
 * AppIcons.bell, a fixed string, c_2.m(n_2.M, 22f) and ink to w4_2.b.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.ink
import k1.w4_2
import n1.m_2
import n1.q_2
import x0.r_2
import z1.n_2

internal object AttendantScreenLambda20 : (r_2, m_2, Int) -> Unit {
    override operator fun invoke(scope: r_2, composer: m_2, changed: Int) {
        // Uses the same 0x11 mask as the s0_2 objects: 16 may skip, while 0 or 17 never do.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        w4_2.b(AppIcons.bell, "\u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a", c_2.m(n_2.M, 22f), ink, composer, 3504, 0)
    }
}
