/*
 * Forwards the raw stored server URL from each preferences snapshot, or null when the entry is
 * absent, without validation.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SpecialUrlFlowCollector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val url: Any? = value[SessionManager.Keys.SERVER_URL]
        downstream.emit(url)
    }
}
