/*
 * Row-scoped singleton lambda that passes "الإعدادات" (Settings) to p8_2.b with the theme color
 * warningAmber and t_2.T, leaving the other arguments as placeholders.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.elnolin.unified.ui.theme.warningAmber
import g3.t_2
import k1.p8_2

internal object ComposableSingletonsAttendantScreenKt50 : (RowScope, Composer, Int) -> Unit {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        p8_2.b("الإعدادات",
            null, warningAmber, 0L, t_2.T, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
    }
}
