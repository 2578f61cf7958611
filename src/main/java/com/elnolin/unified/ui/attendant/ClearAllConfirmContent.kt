/*
 * Renders a button whose click only passes false with showClearAllConfirm to
 * AttendantNotificationsDialog$lambda$121; unlike ClearAllButtonContent it calls no clear action,
 * and its label comes from getLambda_21.
 */
package com.elnolin.unified.ui.attendant

import k1.j4_2
import n1.m_2
import n1.q_2
import n1.x0_2

internal class ClearAllConfirmContent(
    private val showClearAllConfirm: x0_2,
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
        composerImpl.X(-749231908)
        var remembered = composerImpl.N()
        // Rebuilding depends on the n1.l_2.a check alone, since the lambda captures only the
        // constructor field showClearAllConfirm and no callback.
        if (remembered === n1.l_2.a) {
            remembered = {
                AttendantScreenKt.`AttendantNotificationsDialog$lambda$121`(showClearAllConfirm, false)
            }
            composerImpl.j0(remembered)
        }
        val onClick = remembered as () -> Unit
        composerImpl.s(false)
        j4_2.k(
            onClick, null, false, null, null, null, null,
            `ComposableSingletons$AttendantScreenKt`.INSTANCE.`getLambda_21$Madrasti_directRelease`(),
            composerImpl, 805306374, 510,
        )
    }
}
