/*
 * Draws one day-count row of a lazy list as a Choice whose label depends on the count. The row is
 * selected when its count matches readLeaveDays for daysDelegate, and clicks run a remembered
 * SetLeaveDaysAction.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

class DaysItemContent(private val days: List<Int>, private val daysDelegate: MutableIntState) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        if (changed and 0xe == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x70 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skip when neither the scope nor the index changed
        if (dirty and 0x2db == 0x92 && composer.skipping) {
            // The bits set above never reach 0x92 under the mask on their own, so skipping needs
            // bit 0x80 from changed.
            composer.skipToGroupEnd()
            return
        }
        val d = days[index]
        composer.startReplaceableGroup(474733979)
        // Counts 1 and 2 get their own fixed labels. Any other value, zero or negative included,
        // shows the number followed by a fixed word.
        val label = if (d == 1) {
            "يوم واحد"
        } else if (d == 2) {
            "يومان"
        } else {
            "$d أيام"
        }
        val dayFromInt = readLeaveDays(daysDelegate)
        val selected = d == dayFromInt
        composer.startReplaceableGroup(846600534)
        // changed(d) compares the count by value, so the remembered action is kept while the same
        // count stays in this slot.
        val keyChanged = composer.changed(d)
        var action = composer.rememberedValue()
        if (keyChanged || action === Composer.Empty) {
            action = com.elnolin.unified.ui.teacher.SetLeaveDaysAction(
                d, daysDelegate)
            composer.updateRememberedValue(action)
        }
        composer.endReplaceableGroup()
        Choice(label, selected, action as Function0<Unit>, composer, 0x0)
        composer.endReplaceableGroup()
    }
}
