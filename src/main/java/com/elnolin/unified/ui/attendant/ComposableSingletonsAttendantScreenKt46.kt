/*
 * Stateless singleton lambda that hands AppIcons.nfc, a null second argument and a Modifier passed
 * through c_2.m with 18f to w4_2.b.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.elnolin.unified.ui.theme.AppIcons
import k1.w4_2

internal object ComposableSingletonsAttendantScreenKt46 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        w4_2.b(AppIcons.nfc,
            null,
            c_2.m(Modifier, 18f),
            0L, composer, 432, 8)
    }
}
