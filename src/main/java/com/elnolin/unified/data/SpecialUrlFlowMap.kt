/*
 * Turns a preferences flow into a cold flow of the stored server URL; each collect attaches a new
 * SpecialUrlFlowCollector upstream.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialUrlFlowMap(
    private val upstream: Flow<Preferences>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(
            SpecialUrlFlowCollector(
                downstream = collector,
            )
        )
    }
}
