/*
 * Stateless singleton lambda that hands AppIcons.moreVert, the label "خيارات" (Options) and the
 * theme color ink to w4_2.b.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.runtime.Composer
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.ink
import k1.w4_2

/**
 * As an object holding no state, the same instance serves every composition that uses it.
 */
internal object ComposableSingletonsAttendantScreenKt43 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        w4_2.b(AppIcons.moreVert,
            "خيارات",
            null,
            ink,
            composer, 3120, 4)
    }
}
