/*
 * Draws the password toggle's icon at size 20f. It picks eyeOff or eye from the flag read through
 * addChildDialogPasswordVisible on each run.
 */
package com.elnolin.unified.ui.parent

import androidx.compose.foundation.layout.c_2

import com.elnolin.unified.ui.theme.AppIcons

import k1.w4_2

import n1.m_2
import n1.q_2
import n1.x0_2

import x0.s0_2

/** Icon of the password visibility toggle: an eye, or a crossed-out eye while the password is shown. */
internal class AddChildPasswordToggleIcon(
    private val passwordVisibleDelegate: x0_2<Boolean>,
) : (s0_2, m_2, Int) -> Unit {
    override fun invoke(rowScope: s0_2, composer: m_2, changed: Int) {
        // When the masked change bits equal 16 and F() returns true, S() is called and no icon is
        // emitted.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        w4_2.b(
            if (addChildDialogPasswordVisible(passwordVisibleDelegate)) {
                AppIcons.eyeOff
            } else {
                AppIcons.eye
            },
            null,
            c_2.m(z1.n_2.M, 20f),
            0L,
            composer, 432, 8,
        )
    }
}
