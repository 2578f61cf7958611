/*
 * Emits an icon button that flips the add-child password-visibility flag on each click. Its
 * content is AddChildPasswordToggleIcon, built with g_2.b, so the drawn icon reads the same flag.
 */
package com.elnolin.unified.ui.parent

import k1.j4_2

import n1.l_2
import n1.m_2
import n1.q_2
import n1.x0_2

import app.compose.g_2

/** Button that shows or hides the password in the add-child dialog. */
internal class AddChildPasswordToggle(
    private val passwordVisibleDelegate: x0_2<Boolean>,
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0x3) == 0x2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val composerImpl = composer as q_2
        composerImpl.X(-2037235280)
        var onClick = composerImpl.N()
        // Created once, when N() returns l_2.a, since it captures only passwordVisibleDelegate.
        if (onClick === l_2.a) {
            onClick = { onTogglePasswordVisibility(passwordVisibleDelegate) }
            composerImpl.j0(onClick)
        }
        composerImpl.s(false)
        @Suppress("UNCHECKED_CAST")
        j4_2.k(
            onClick as () -> Unit, null, false, null, null, null, null,
            g_2.b(composerImpl, 118472765, AddChildPasswordToggleIcon(passwordVisibleDelegate)), composerImpl,
            805306374, 510,
        )
    }

    private fun onTogglePasswordVisibility(passwordVisibleDelegate: x0_2<Boolean>) {
        // Reads the current flag and writes its negation, so two clicks bring it back to the
        // starting state.
        setAddChildPasswordVisible(passwordVisibleDelegate, !addChildDialogPasswordVisible(passwordVisibleDelegate))
    }
}
