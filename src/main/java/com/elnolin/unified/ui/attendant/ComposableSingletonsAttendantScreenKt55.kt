/*
 * Stateless singleton lambda that hands AppIcons.nfc to IconTile with the theme colors
 * dangerRedTint and dangerRedDark, a null fourth argument and the three float sizes 48f, 24f and
 * 14f.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.runtime.Composer
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.dangerRedDark
import com.elnolin.unified.ui.theme.dangerRedTint

internal object ComposableSingletonsAttendantScreenKt55 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        IconTile(AppIcons.nfc,
            dangerRedTint,
            dangerRedDark,
            null, 48f, 24f, 14f, composer, 1794480, 8)
    }
}
