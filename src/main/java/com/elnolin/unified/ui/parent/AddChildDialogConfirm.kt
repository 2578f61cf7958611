/*
 * Emits the add-child dialog's confirm button, which is enabled only while isBusy is false. Its
 * click reads the national id and password through their delegates and passes them to onConfirm,
 * in that order.
 */
package com.elnolin.unified.ui.parent

import k1.j4_2

import n1.l_2
import n1.m_2
import n1.q_2
import n1.x0_2

/** Confirm button of the add-child dialog; disabled while busy. */
internal class AddChildDialogConfirm(
    private val isBusy: Boolean,
    private val onConfirm: (String, String) -> Unit,
    private val nationalIdDelegate: x0_2<String>,
    private val passwordDelegate: x0_2<String>,
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0x3) == 0x2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val enabled = !isBusy
        val composerImpl = composer as q_2
        composerImpl.X(-1236329425)
        // Only onConfirm is checked with g(). The delegates are handed to the reader functions
        // when the button is clicked, so the values sent are those current at the click, not when
        // the lambda was built.
        val invalid = composerImpl.g(onConfirm)
        var onClick = composerImpl.N()
        if (invalid || onClick === l_2.a) {
            onClick = { onConfirmChild(onConfirm, nationalIdDelegate, passwordDelegate) }
            composerImpl.j0(onClick)
        }
        composerImpl.s(false)
        @Suppress("UNCHECKED_CAST")
        j4_2.k(
            onClick as () -> Unit, null, enabled, null, null, null, null,
            `ComposableSingletons$ParentScreenKt`.`lambda-11`, composerImpl, 805306368, 506,
        )
    }

    private fun onConfirmChild(
        onConfirm: (String, String) -> Unit,
        nationalIdDelegate: x0_2<String>,
        passwordDelegate: x0_2<String>,
    ) {
        // This method does no check on either value before passing it to onConfirm.
        onConfirm(addChildDialogNationalId(nationalIdDelegate), addChildDialogPassword(passwordDelegate))
    }
}
