/*
 * Renders a button whose click calls onPick(null), the same value NfcStudentPickAction sends when
 * its student is already selected; its label comes from getLambda_55.
 */
package com.elnolin.unified.ui.attendant

import k1.j4_2
import n1.m_2
import n1.q_2

internal class NfcPickNoneContent(
    private val onPick: (String?) -> Unit,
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
        composerImpl.X(-315665945)
        // Because the lambda captures onPick, a true result from g(onPick) forces a fresh lambda
        // through j0 even when N() holds an earlier one.
        val onPickChanged = composerImpl.g(onPick)
        var remembered = composerImpl.N()
        if (onPickChanged || remembered === n1.l_2.a) {
            remembered = { onPick(null) }
            composerImpl.j0(remembered)
        }
        val onClick = remembered as () -> Unit
        composerImpl.s(false)
        j4_2.k(
            onClick, null, false, null, null, null, null,
            `ComposableSingletons$AttendantScreenKt`.INSTANCE.`getLambda_55$Madrasti_directRelease`(),
            composerImpl, 805306368, 510,
        )
    }
}
