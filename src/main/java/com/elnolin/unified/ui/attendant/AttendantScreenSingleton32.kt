/*
 * Draws an IconTile_qVRk3xM with AppIcons.logOut in warningAmberTint and warningAmber, sharing the
 * numbers 48, 24 and 14 and the values 1794480 and 8 with the other amber tiles.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.IconTile_qVRk3xM
import com.elnolin.unified.ui.theme.warningAmber
import com.elnolin.unified.ui.theme.warningAmberTint
import n1.m_2
import n1.q_2

internal object AttendantScreenSingleton32 : (m_2?, Int) -> Unit {
    override fun invoke(composer: m_2?, changed: Int) {
        // Nothing is drawn when changed and 3 equals 2 and F() is true.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        IconTile_qVRk3xM(AppIcons.logOut, warningAmberTint, warningAmber, null, 48, 24, 14, composer, 1794480, 8)
    }
}
