/*
 * Draws the text "تحذير: طلاب لم يُسجَّل نزولهم" (Warning: students whose drop-off was not
 * recorded) in dangerRedDark with t_2.T.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import com.elnolin.unified.ui.theme.dangerRedDark
import g3.t_2
import k1.p8_2
import n1.m_2
import n1.q_2
import z1.n_2

internal object AttendantScreenSingleton37 : (m_2?, Int) -> Unit {
    override fun invoke(composer: m_2?, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        // Unlike the other texts here, this call also passes c_2.d(n_2.M, 1.0f) and m3.i(3), with
        // 197046 and 130520 in place of the usual trailing values.
        p8_2.b("تحذير: طلاب لم يُسجَّل نزولهم", c_2.d(n_2.M, 1.0f), dangerRedDark, 0L, t_2.T, 0L, m3.i(3), 0L, 0, false, 0, 0, null, null, composer, 197046, 0, 130520)
    }
}
