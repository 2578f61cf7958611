/*
 * Draws the text "سيُترك الكشف لمرافقة أخرى. متابعة؟" (The sheet will be left for another
 * attendant. Continue?), with optional arguments unset.
 */
package com.elnolin.unified.ui.attendant

import k1.p8_2
import n1.m_2
import n1.q_2

internal object AttendantScreenSingleton35 : (m_2?, Int) -> Unit {
    override fun invoke(composer: m_2?, changed: Int) {
        // Drawing is skipped only if changed and 3 is 2 and F() is true.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        p8_2.b("سيُترك الكشف لمرافقة أخرى. متابعة؟", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
