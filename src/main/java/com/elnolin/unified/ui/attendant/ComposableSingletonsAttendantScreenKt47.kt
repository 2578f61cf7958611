package com.elnolin.unified.ui.attendant

import androidx.compose.runtime.Composer
import k1.p8_2

internal object ComposableSingletonsAttendantScreenKt47 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        p8_2.b("فتحتُ هذه الجولة بالخطأ",
            null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }
}
