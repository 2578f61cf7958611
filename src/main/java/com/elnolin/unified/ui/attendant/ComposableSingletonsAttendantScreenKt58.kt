/*
 * Row-scoped singleton lambda that makes three calls in a fixed order: w4_2.b with AppIcons.phone
 * and a Modifier through c_2.m with 18f, then n6_2.a with a Modifier through c_2.p with 6f, then
 * p8_2.b with "اتصال" (Call) and t_2.S.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.elnolin.unified.ui.theme.AppIcons
import app.widget.n6_2
import g3.t_2
import k1.p8_2
import k1.w4_2

internal object ComposableSingletonsAttendantScreenKt58 : (RowScope, Composer, Int) -> Unit {
    override fun invoke(buttonScope: RowScope, composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        w4_2.b(AppIcons.phone,
            null, c_2.m(Modifier, 18f), 0L, composer, 432, 8)
        // This call sits between the icon and the label, so swapping the lines changes the order
        // in which the three calls reach the composer.
        n6_2.a(composer, c_2.p(Modifier, 6f))
        p8_2.b("اتصال",
            null, 0L, 0L, t_2.S, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
    }
}
