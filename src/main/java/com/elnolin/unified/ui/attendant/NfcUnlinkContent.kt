/*
 * Renders a button whose click first passes null with confirmUnlink to NfcLinkPanel$lambda$285 and
 * then calls onUnlink with student.getStudentId(); its label comes from getLambda_57.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.RosterStudent
import k1.j4_2
import n1.m_2
import n1.q_2
import n1.x0_2

internal class NfcUnlinkContent(
    private val onUnlink: (String) -> Unit,
    private val student: RosterStudent,
    private val confirmUnlink: x0_2,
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
        composerImpl.X(-2044605016)
        // Boolean or does not short-circuit, so both g(onUnlink) and i(student) run on every pass;
        // the lambda is rebuilt whenever either reports true or N() yields n1.l_2.a.
        val inputsChanged = composerImpl.g(onUnlink) or composerImpl.i(student)
        var remembered = composerImpl.N()
        if (inputsChanged || remembered === n1.l_2.a) {
            remembered = {
                AttendantScreenKt.`NfcLinkPanel$lambda$285`(confirmUnlink, null)
                onUnlink(student.getStudentId())
            }
            composerImpl.j0(remembered)
        }
        val onClick = remembered as () -> Unit
        composerImpl.s(false)
        j4_2.k(
            onClick, null, false, null, null, null, null,
            `ComposableSingletons$AttendantScreenKt`.INSTANCE.`getLambda_57$Madrasti_directRelease`(),
            composerImpl, 805306368, 510,
        )
    }
}
