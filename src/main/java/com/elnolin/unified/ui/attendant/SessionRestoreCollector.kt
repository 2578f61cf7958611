package com.elnolin.unified.ui.attendant

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class SessionRestoreCollector(
    private val restoreFlag: Ref.BooleanRef,
    private val model: AttendantViewModel
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Restore when the flag is still set, or when a non-null value differs from the current
        // "id:token" pair.
        val needRestore = restoreFlag.element || (value != null && value != "${model.attendantId}:${model.authToken}")
        if (!needRestore) return
        // Cleared first so that later emissions restore only on a mismatch.
        restoreFlag.element = false
        model.restoreSession()
    }
}
