/*
 * Renders the confirm button of the clear-all prompt. Its click handler calls
 * NotificationsScreen$lambda$69 with showClearAllConfirm and false, then runs onClearAll. The
 * handler goes to j4_2.k along with lambda_5.
 */
package com.elnolin.unified.ui.parent

import k1.j4_2
import n1.x0_2

internal class ClearAllButtonContent(
    private val onClearAll: () -> Unit,
    private val showClearAllConfirm: x0_2
) : (n1.m_2, Int) -> Unit {
    override fun invoke(composerAny: n1.m_2, flags: Int) {
        if ((flags and 3) == 2 && (composerAny as n1.q_2).F()) {
            composerAny.S()
            return
        }
        val composer = composerAny as n1.q_2
        composer.X(-1424971530)
        val changed = composer.g(onClearAll)
        val onClearAll2 = onClearAll
        val clearAllConfirm = showClearAllConfirm
        var obj = composer.N()
        // The handler is rebuilt and stored with j0 only when g(onClearAll) reports true or N()
        // returned n1.l_2.a. Otherwise the handler from N() is reused.
        if (changed || obj == n1.l_2.a) {
            obj = {
                `NotificationsScreen$lambda$69`(clearAllConfirm, false)
                onClearAll2.invoke()
            }
            composer.j0(obj)
        }
        composer.s(false)
        j4_2.k(
            obj as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            null,
            `ComposableSingletons$ParentScreenKt`.lambda_5,
            composer,
            805306368,
            510
        )
    }
}
