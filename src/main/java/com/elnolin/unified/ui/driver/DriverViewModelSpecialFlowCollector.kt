package com.elnolin.unified.ui.driver

import com.elnolin.unified.data.PendingEnd
import kotlinx.coroutines.flow.FlowCollector

class DriverViewModelSpecialFlowCollector(private val unsafeFlow: FlowCollector<Boolean>) : FlowCollector<PendingEnd?> {
    /**
     * Only presence matters: any non-null PendingEnd emits true, and null emits false.
     */
    override suspend fun emit(value: com.elnolin.unified.data.PendingEnd?) { unsafeFlow.emit(value != null) }
}
