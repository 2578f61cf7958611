/*
 * Two-argument singleton function that, unless skipped, passes AppIcons.alert, warningAmberTint,
 * warningAmber and the floats 48f, 24f and 14f to IconTile.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.warningAmber
import com.elnolin.unified.ui.theme.warningAmberTint
import n1.m_2
import n1.q_2

internal object AttendantScreenLambda23 : (m_2, Int) -> Unit {
    override operator fun invoke(composer: m_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return // early-exit
            }
        }
        // The fourth argument is null, and the floats are positional, so reordering 48f, 24f and
        // 14f changes which IconTile parameter each one reaches.
        IconTile(AppIcons.alert, warningAmberTint, warningAmber, null, 48f, 24f, 14f, composer, 1794480, 8)
    }
}
