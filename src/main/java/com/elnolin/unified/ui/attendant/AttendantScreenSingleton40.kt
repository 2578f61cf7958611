/*
 * Draws an IconTile_qVRk3xM with AppIcons.clipboardCheck in brandBlueTint and brandBlue, using the
 * same 48, 24 and 14 and the same 1794480 and 8 as the amber tiles.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.IconTile_qVRk3xM
import com.elnolin.unified.ui.theme.brandBlue
import com.elnolin.unified.ui.theme.brandBlueTint
import n1.m_2
import n1.q_2

internal object AttendantScreenSingleton40 : (m_2?, Int) -> Unit {
    override fun invoke(composer: m_2?, changed: Int) {
        // When changed and 3 is 2 and F() is true, S() runs and no tile is drawn.
        if ((changed and 3) == 2) {
            val composer2 = composer as q_2
            if (composer2.F()) {
                composer2.S()
                return
            }
        }
        IconTile_qVRk3xM(AppIcons.clipboardCheck, brandBlueTint, brandBlue, null, 48, 24, 14, composer, 1794480, 8)
    }
}
