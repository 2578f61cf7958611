/*
 * Builds a per-role session key from each preferences snapshot and forwards it, or null when
 * required entries are absent; every upstream snapshot yields exactly one downstream emission.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class SessionKeyFlowCollector(
    private val downstream: FlowCollector<String?>,
    private val role: AppRole,
    private val sessionManager: SessionManager,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val k: String? = when (role) {
            AppRole.DRIVER -> {
                // Key is id:token, e.g. id "7" and token "abc" give "7:abc"; the vehicle id must
                // exist but is not part of the key, and blank strings pass.
                val schoolId = value[SessionManager.Keys.DRIVER_TOKEN] as String?
                val uid = value[SessionManager.Keys.DRIVER_ID] as String?
                val vid = value[SessionManager.Keys.DRIVER_VEHICLE_ID]
                if (schoolId != null && uid != null && vid != null) buildString { append(uid); append(":"); append(schoolId) } else null
            }
            AppRole.ATTENDANT -> {
                // Unlike the driver case, a blank id or token here yields null.
                val schoolId = value[SessionManager.Keys.ATTENDANT_TOKEN] as String?
                val uid = value[SessionManager.Keys.ATTENDANT_ID] as String?
                if (!schoolId.isNullOrBlank() && !uid.isNullOrBlank()) buildString { append(uid); append(":"); append(schoolId) } else null
            }
            AppRole.PARENT -> {
                // Uses the first stored child whose studentId matches the active id, keyed
                // studentId:token; no match gives null.
                val activeId = value[SessionManager.Keys.PARENT_ACTIVE_STUDENT_ID] as String?
                val json = value[SessionManager.Keys.PARENT_CHILDREN_JSON] as String?
                val child = sessionManager.parseChildren(json).firstOrNull { it.studentId == activeId }
                child?.let { buildString { append(it.studentId); append(":"); append(it.token) } }
            }
        }
        downstream.emit(k)
    }
}
