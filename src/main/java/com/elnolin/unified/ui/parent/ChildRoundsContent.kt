/*
 * Draws one RoundStatusRow for each entry of screenState.rounds, in iteration order, and places a
 * ThinDivider before every row except the first. When the flags test holds and F() returns true,
 * it calls S() and draws nothing.
 */
package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.ChildRoundStatus
import com.elnolin.unified.ui.theme.ComponentsKt
import x0.v_2

internal class ChildRoundsContent(
    private val screenState: ParentScreenState.Status
) : (v_2, n1.m_2, Int) -> Unit {
    override fun invoke(scope: v_2, composerAny: n1.m_2, flags: Int) {
        // The mask 0x11 keeps bits 0 and 4. The early exit is possible only when bit 4 is set and
        // bit 0 is clear.
        if ((flags and 0x11) == 0x10 && (composerAny as n1.q_2).F()) {
            composerAny.S()
            return
        }
        val iterator = screenState.rounds.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val element = iterator.next()
            val index2 = index + 1
            if (index < 0) {
                sb.m_2.k()
            }
            val roundStatus: ChildRoundStatus = element
            val composer = composerAny as n1.q_2
            composer.X(-369367268)
            // Divider between consecutive rounds only
            if (index > 0) {
                ComponentsKt.ThinDivider(null, composer, 0, 1)
            }
            composer.s(false)
            RoundStatusRow(roundStatus, composer, 0)
            index = index2
        }
    }
}
