/*
 * Wraps a preferences flow as a flow of role session keys; each collect subscribes to upstream
 * afresh with a new SessionKeyFlowCollector, so the flow stays cold.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class SessionKeyFlowMap(
    private val upstream: Flow<Preferences>,
    private val role: AppRole,
    private val sessionManager: SessionManager,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            SessionKeyFlowCollector(
                downstream = collector,
                role = role,
                sessionManager = sessionManager,
            )
        )
    }
}
