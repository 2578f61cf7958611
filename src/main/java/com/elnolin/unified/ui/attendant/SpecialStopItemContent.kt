/*
 * Supplies the body of one lazy-list item. For the index it receives, it looks up that student in
 * items and draws one full-width AppCard. The card's content is a SpecialStopStudentContent built
 * from the shared stop data, that student, the context, the busy flag, onSetStatus and
 * confirmLeft.
 */
package com.elnolin.unified.ui.attendant

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import com.elnolin.unified.data.SpecialStopChecklistResponse
import com.elnolin.unified.data.SpecialStopStudent
import com.elnolin.unified.ui.theme.ComponentsKt
import kotlin.jvm.functions.Function4
import n1.m_2
import n1.q_2
import n1.x0_2
import z1.n_2

/** Renders one student card of a special stop inside the lazy list's items block. */
class SpecialStopItemContent(
    private val items: List<SpecialStopStudent>,
    private val data: SpecialStopChecklistResponse,
    private val context: Context,
    private val isBusy: Boolean,
    private val onSetStatus: (String, String) -> Unit,
    private val confirmLeft: x0_2,
) : Function4<LazyItemScope, Int, m_2, Int, Unit> {

    override fun invoke(itemsParam: LazyItemScope, index: Int, composer: m_2, changed: Int) {
        // The masks merge flags for itemsParam and index into changed. For example, changed = 128
        // with g and e both false gives s = 130 and s1 = 146, and 146 and 731 = 146, so the early
        // return below can be taken only when F() is also true.
        val s = if (changed and 14 == 0) changed or (if ((composer as q_2).g(itemsParam)) 4 else 2) else changed
        val s1 = if (changed and 112 == 0) s or (if ((composer as q_2).e(index)) 32 else 16) else s

        if ((s1 and 731) == 146 && (composer as q_2).F()) {
            composer.S()
            return
        }
        // index must lie within items, or items[index] throws.
        val student = items[index]
        val composerImpl = composer as q_2
        composerImpl.X(510027468)
        ComponentsKt.AppCard_LFFoFBE(
            androidx.compose.foundation.layout.c_2.d(n_2.M, 1.0f),
            12f,
            16f,
            0L,
            null,
            v1.g_2.b(
                composerImpl,
                -803738124,
                SpecialStopStudentContent(data, student, context, isBusy, onSetStatus, confirmLeft),
            ),
            composerImpl,
            197046,
            24,
        )
        composerImpl.s(false)
    }
}
