package com.elnolin.unified.ui.driver

import com.elnolin.unified.data.PendingEnd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DriverViewModelSpecialFlow(private val source: Flow<PendingEnd?>) : Flow<Boolean> {
    /**
     * Each collect starts a fresh collection of source, mapping every value to a Boolean.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) { source.collect(DriverViewModelSpecialFlowCollector(collector)) }
}
