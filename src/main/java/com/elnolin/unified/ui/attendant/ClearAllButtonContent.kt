/*
 * Renders a button whose click first passes false with showClearAllConfirm to
 * AttendantNotificationsDialog$lambda$121 and then calls onClearAll, so the flag is set before the
 * clear action runs; its label comes from getLambda_20.
 */
package com.elnolin.unified.ui.attendant

import k1.j4_2
import n1.m_2
import n1.q_2
import n1.x0_2

internal class ClearAllButtonContent(
    private val onClearAll: () -> Unit,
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
        composerImpl.X(-749236534)
        // The click lambda is rebuilt when g(onClearAll) returns true as well as when N() yields
        // n1.l_2.a, because it captures onClearAll; showClearAllConfirm is not checked.
        val onClearAllChanged = composerImpl.g(onClearAll)
        var remembered = composerImpl.N()
        if (onClearAllChanged || remembered === n1.l_2.a) {
            remembered = {
                AttendantScreenKt.`AttendantNotificationsDialog$lambda$121`(showClearAllConfirm, false)
                onClearAll()
            }
            composerImpl.j0(remembered)
        }
        val onClick = remembered as () -> Unit
        composerImpl.s(false)
        j4_2.k(
            onClick, null, false, null, null, null, null,
            `ComposableSingletons$AttendantScreenKt`.INSTANCE.`getLambda_20$Madrasti_directRelease`(),
            composerImpl, 805306368, 510,
        )
    }
}
