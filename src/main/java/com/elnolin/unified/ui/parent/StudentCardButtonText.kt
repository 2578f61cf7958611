/*
 * Supplies the label for the student-card save/share button, which reads the shared `sharing` flag
 * on each call. It shows a "preparing..." message while the flag is true and the "save / share as
 * image" caption otherwise.
 */
package com.elnolin.unified.ui.parent

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class StudentCardButtonText(
    private val sharing: MutableState<Boolean>
) : Function3<x0.s0_2, Composer?, Int, Unit> {
    override fun invoke(textButtonScope: x0.s0_2, composer: Composer?, int: Int) {
        // When the masked bits equal 16 and `F()` is true, `S()` runs and no label is drawn.
        if ((int and 0x11) == 16) {
            val composerImpl = composer as n1.q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        k1.p8_2.b(
            if (sharing.value) "جاري التجهيز..." else "حفظ / مشاركة كصورة",
            null,
            0L,
            0L,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            131070
        )
    }
}
