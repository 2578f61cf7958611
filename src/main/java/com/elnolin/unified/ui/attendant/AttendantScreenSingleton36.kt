/*
 * Draws an IconTile_qVRk3xM with AppIcons.alert in dangerRedTint and dangerRedDark, passing 72, 38
 * and 36 where the other tiles pass 48, 24 and 14.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.IconTile_qVRk3xM
import com.elnolin.unified.ui.theme.dangerRedDark
import com.elnolin.unified.ui.theme.dangerRedTint
import n1.m_2
import n1.q_2

internal object AttendantScreenSingleton36 : (m_2?, Int) -> Unit {
    override fun invoke(composer: m_2?, changed: Int) {
        // Skip when changed and 3 is 2 and F() is true.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        IconTile_qVRk3xM(AppIcons.alert, dangerRedTint, dangerRedDark, null, 72, 38, 36, composer, 1794480, 8)
    }
}
