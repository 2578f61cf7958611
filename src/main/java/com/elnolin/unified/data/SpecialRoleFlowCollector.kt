/*
 * Maps each preferences snapshot to the stored role, emitting null when no role is stored.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SpecialRoleFlowCollector(
    private val downstream: FlowCollector<AppRole?>,
    private val sessionManager: SessionManager,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val roleName = value[SessionManager.Keys.ROLE]
        val role = roleName?.let {
            // valueOf is case-sensitive and throws on unknown names, so "DRIVER" resolves but
            // "driver" becomes null.
            runCatching { AppRole.valueOf(it) }.getOrNull()
        }
        downstream.emit(role)
    }
}
