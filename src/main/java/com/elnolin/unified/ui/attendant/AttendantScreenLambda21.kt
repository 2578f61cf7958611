/*
 * Singleton function that, unless the skip check returns early, calls w4_2.b with AppIcons.logOut,
 * then n6_2.a with c_2.p(n_2.M, 4f), then p8_2.b with a fixed string, in that order.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import com.elnolin.unified.ui.theme.AppIcons
import app.widget.n6_2
import f2.d0_2
import k1.p8_2
import k1.w4_2
import n1.m_2
import n1.q_2
import x0.s0_2
import z1.n_2

internal object AttendantScreenLambda21 : (s0_2, m_2, Int) -> Unit {
    override operator fun invoke(scope: s0_2, composer: m_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        // d0_2.b(4281811281L) is built separately here and again in the p8_2.b call, so both
        // literals must change together to stay alike.
        w4_2.b(AppIcons.logOut, null, c_2.m(n_2.M, 18f), d0_2.b(4281811281L), composer, 3504, 0)
        n6_2.a(composer, c_2.p(n_2.M, 4f))
        p8_2.b("\u062e\u0631\u0648\u062c", null, d0_2.b(4281811281L), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
    }
}
