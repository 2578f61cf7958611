/*
 * Singleton function that, unless the q_2 skip check returns early, makes three calls in order:
 * w4_2.b with AppIcons.trash, n6_2.a, then p8_2.b with a fixed string, the first and last both
 * using dangerRedDark.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.dangerRedDark
import app.widget.n6_2
import k1.p8_2
import k1.w4_2
import n1.m_2
import n1.q_2
import x0.s0_2
import z1.n_2

internal object AttendantScreenLambda10 : (s0_2, m_2, Int) -> Unit {
    override operator fun invoke(scope: s0_2, composer: m_2, changed: Int) {
        // Any changed value with its low bit set, for example 17, bypasses the F() test and always
        // runs all three calls below.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        w4_2.b(AppIcons.trash, null, c_2.m(n_2.M, 16f), dangerRedDark, composer, 3504, 0)
        n6_2.a(composer, c_2.p(n_2.M, 4f))
        p8_2.b("\u062d\u0630\u0641 \u0627\u0644\u0643\u0644", null, dangerRedDark, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
    }
}
