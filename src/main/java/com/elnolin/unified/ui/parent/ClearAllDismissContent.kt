/*
 * Renders the dismiss button of the clear-all prompt. Its click handler only calls
 * NotificationsScreen$lambda$69 with showClearAllConfirm and false, and never calls onClearAll.
 * The handler goes to j4_2.k along with lambda_6.
 */
package com.elnolin.unified.ui.parent

import k1.j4_2
import n1.x0_2

internal class ClearAllDismissContent(
    private val showClearAllConfirm: x0_2
) : (n1.m_2, Int) -> Unit {
    override fun invoke(composerAny: n1.m_2, flags: Int) {
        if ((flags and 3) == 2 && (composerAny as n1.q_2).F()) {
            composerAny.S()
            return
        }
        val composer = composerAny as n1.q_2
        composer.X(-1424965208)
        val clearAllConfirm = showClearAllConfirm
        var obj = composer.N()
        // No callback is compared here. The handler is built once, when N() returns n1.l_2.a, and
        // reused after that.
        if (obj == n1.l_2.a) {
            obj = {
                `NotificationsScreen$lambda$69`(clearAllConfirm, false)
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
            `ComposableSingletons$ParentScreenKt`.lambda_6,
            composer,
            805306374,
            510
        )
    }
}
