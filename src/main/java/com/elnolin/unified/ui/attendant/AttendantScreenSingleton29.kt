/*
 * Stateless singleton function that makes three calls in a fixed sequence: w4_2.b with
 * AppIcons.qrCode, then n6_2.a, then p8_2.b with the text "مسح QR" (Scan QR).
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import c8.mf
import com.elnolin.unified.ui.theme.AppIcons
import app.widget.n6_2
import g3.t_2
import k1.p8_2
import k1.w4_2
import n1.m_2
import n1.q_2
import x0.s0_2
import z1.n_2

internal object AttendantScreenSingleton29 : (s0_2, m_2?, Int) -> Unit {
    override fun invoke(scope: s0_2, composer: m_2?, changed: Int) {
        // Because this variant takes an s0_2 scope, it tests bits 0x11 of changed against 16
        // before consulting F().
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val qrCode = AppIcons.qrCode
        w4_2.b(qrCode, null, c_2.m(n_2.M, 18), 0L, composer, 432, 8)
        n6_2.a(composer, c_2.p(n_2.M, 6))
        p8_2.b("مسح QR", null, 0L, mf.b(13), t_2.S, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
    }
}
