/*
 * Builds a password visibility toggle: PasswordToggleContent's j4_2.e button negates
 * LoginScreen$lambda$134(passwordVisible) and writes the result back through
 * LoginScreen$lambda$135, and its content is a PasswordIconContent reading the same
 * passwordVisible, so the icon follows each flip.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.AppIcons
import k1.j4_2
import k1.w4_2
import n1.m_2
import n1.q_2
import n1.x0_2
import z1.n_2

internal class PasswordToggleContent(
    private val passwordVisible: x0_2,
) : (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val composerImpl = composer as q_2
        composerImpl.X(142517310)
        var remembered = composerImpl.N()
        if (remembered === n1.l_2.a) {
            // The current value is read inside the lambda at click time, not captured, so the
            // lambda stored on the first pass still flips whatever value is current.
            remembered = {
                AttendantScreenKt.`LoginScreen$lambda$135`(
                    passwordVisible,
                    !AttendantScreenKt.`LoginScreen$lambda$134`(passwordVisible),
                )
            }
            composerImpl.j0(remembered)
        }
        val onToggle = remembered as () -> Unit
        composerImpl.s(false)
        j4_2.e(
            onToggle, null, false, null, null,
            v1.g_2.b(composerImpl, 516031538, PasswordIconContent(passwordVisible)),
            composerImpl, 196614, 30,
        )
    }
}

internal class PasswordIconContent(
    private val passwordVisible: x0_2,
) : (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        // getEyeOff when LoginScreen$lambda$134 returns true, getEye otherwise, drawn with n_2.M
        // passed through c_2.m with 20f.
        w4_2.b(
            if (AttendantScreenKt.`LoginScreen$lambda$134`(passwordVisible)) AppIcons.INSTANCE.getEyeOff()
            else AppIcons.INSTANCE.getEye(),
            null,
            androidx.compose.foundation.layout.c_2.m(n_2.M, 20f),
            0L, composer, 432, 8,
        )
    }
}
