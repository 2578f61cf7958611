/*
 * Exposes the stored role as a cold flow: each collection subscribes to the preferences upstream
 * with a fresh SpecialRoleFlowCollector, emitting once per snapshot, duplicates included.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialRoleFlowMap(
    private val upstream: Flow<Preferences>,
    private val sessionManager: SessionManager,
) : Flow<AppRole?> {
    override suspend fun collect(collector: FlowCollector<AppRole?>) {
        upstream.collect(
            SpecialRoleFlowCollector(
                downstream = collector,
                sessionManager = sessionManager,
            )
        )
    }
}
