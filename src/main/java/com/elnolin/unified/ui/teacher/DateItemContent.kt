/*
 * Draws one date row of a lazy list as a Choice. It takes the date at the index and labels it with
 * dayLabel of its ISO yyyy-MM-dd text. It is selected when it equals what readLeaveFrom gives for
 * fromDelegate, and clicks run a remembered SetLeaveFromAction.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import java.time.LocalDate

class DateItemContent(private val dates: List<LocalDate>, private val fromDelegate: MutableState<LocalDate>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // Zero slot bits mean the caller gave no change state, so the composer compares the
        // argument itself: 0x4 or 0x2 for scope, and 0x20 or 0x10 for index.
        if (changed and 0xe == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x70 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skip when neither the scope nor the index changed
        if (dirty and 0x2db == 0x92 && composer.skipping) {
            // Reached only if changed carried bit 0x80. With changed 0 and nothing new, dirty is
            // 0x12, which masks to 0x12, not 0x92.
            composer.skipToGroupEnd()
            return
        }
        val d = dates[index]
        composer.startReplaceableGroup(474439107)
        val value = d.toString()
        val label = com.elnolin.unified.ui.teacher.dayLabel(value)
        val dayFromDate = readLeaveFrom(fromDelegate)
        val selected = d == dayFromDate
        composer.startReplaceableGroup(846589782)
        // changedInstance checks identity, so the action is rebuilt for any new LocalDate object
        // or an empty slot. fromDelegate is not compared.
        val keyChanged = composer.changedInstance(d)
        var action = composer.rememberedValue()
        if (keyChanged || action === Composer.Empty) {
            action = com.elnolin.unified.ui.teacher.SetLeaveFromAction(
                d, fromDelegate)
            composer.updateRememberedValue(action)
        }
        composer.endReplaceableGroup()
        Choice(label, selected, action as Function0<Unit>, composer, 0x0)
        composer.endReplaceableGroup()
    }
}
