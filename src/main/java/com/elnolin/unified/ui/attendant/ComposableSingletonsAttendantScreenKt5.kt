/*
 * Row-scoped singleton lambda that passes "حسناً" (OK) to p8_2.b with the theme color
 * brandBlueLight as its third argument and placeholders elsewhere.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.elnolin.unified.ui.theme.brandBlueLight
import k1.p8_2

internal object ComposableSingletonsAttendantScreenKt5 : (RowScope, Composer, Int) -> Unit {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        p8_2.b("حسناً",
            null,
            brandBlueLight,
            0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
    }
}
