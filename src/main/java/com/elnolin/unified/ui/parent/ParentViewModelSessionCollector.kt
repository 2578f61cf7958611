package com.elnolin.unified.ui.parent

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ParentViewModelSessionCollector(
    private val first: Ref.BooleanRef,
    private val model: ParentViewModel,
) : FlowCollector<String?> {
    /**
     * The first emission always restores. After that, a non-null key while NeedsLogin is shown
     * also restores.
     */
    override suspend fun emit(uniqueKey: String?) {
        val currentFirst = first.element
        if (!currentFirst &&
            (uniqueKey == null || model._state.value !is ParentScreenState.NeedsLogin)
        ) {
            // Re-run parent session restore only when the underlying tokens change.
            val currentKey = "${model.studentId}:${model.authToken}"
            if (uniqueKey != null && uniqueKey != currentKey && model.studentId != null) {
                model.restoreSession()
            }
            return
        }
        first.element = false
        model.restoreSession()
    }
}
