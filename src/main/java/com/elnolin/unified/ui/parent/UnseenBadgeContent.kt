/*
 * Draws a badge through t0_2.a in dangerRed only while hasUnseenNotifications is true; otherwise
 * it emits nothing. The flags check can skip even that test.
 */
package com.elnolin.unified.ui.parent

import com.elnolin.unified.ui.theme.dangerRed
import k1.t0_2
import x0.r_2

internal class UnseenBadgeContent(
    private val hasUnseenNotifications: Boolean
) : (r_2, n1.m_2, Int) -> Unit {
    override fun invoke(badgedBox: r_2, composerAny: n1.m_2, flags: Int) {
        if ((flags and 0x11) == 0x10 && (composerAny as n1.q_2).F()) {
            composerAny.S()
            return
        }
        if (hasUnseenNotifications) {
            t0_2.a(null, dangerRed, 0L, composerAny, 48)
        }
    }
}
