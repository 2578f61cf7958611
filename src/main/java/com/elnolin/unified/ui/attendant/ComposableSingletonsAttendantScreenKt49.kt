/*
 * Stateless singleton lambda that hands AppIcons.close, the label "إغلاق" (Close), a Modifier
 * passed through c_2.m with 16f and a computed color to w4_2.b.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.elnolin.unified.ui.theme.AppIcons
import f2.d0_2
import k1.w4_2

internal object ComposableSingletonsAttendantScreenKt49 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        val close = AppIcons.close
        // The color is recomputed from the long constant by d0_2.b on each run that is not
        // skipped, then passed as w4_2.b's fourth argument.
        val color = d0_2.b(4287253248L)
        w4_2.b(close, "إغلاق",
            c_2.m(Modifier, 16f),
            color, composer, 3504, 0)
    }
}
