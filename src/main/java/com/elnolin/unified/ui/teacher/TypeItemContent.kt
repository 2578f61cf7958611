/*
 * Draws one leave-type row of a lazy list as a Choice, showing an entry's value. The row is
 * selected when the entry's key equals readLeaveType for typeDelegate, and clicks run a remembered
 * SetLeaveTypeAction that stores that key.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class TypeItemContent(
    private val types: List<Map.Entry<String, String>>,
    private val typeDelegate: MutableState<String>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // A slot is filled here only when the caller left it zero: 0x4 and 0x20 mean changed,
        // while 0x2 and 0x10 mean same.
        if (changed and 0xe == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x70 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skip when neither the scope nor the index changed
        if (dirty and 0x2db == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val e = types[index]
        composer.startReplaceableGroup(475067818)
        val label = e.value
        val selected = e.key == readLeaveType(typeDelegate)
        composer.startReplaceableGroup(846609722)
        // changedInstance compares by identity, so a new entry object, even an equal one, rebuilds
        // the action.
        val keyChanged = composer.changedInstance(e)
        var action = composer.rememberedValue()
        if (keyChanged || action === Composer.Empty) {
            action = com.elnolin.unified.ui.teacher.SetLeaveTypeAction(
                e, typeDelegate)
            composer.updateRememberedValue(action)
        }
        composer.endReplaceableGroup()
        Choice(label, selected, action as Function0<Unit>, composer, 0x0)
        composer.endReplaceableGroup()
    }
}
