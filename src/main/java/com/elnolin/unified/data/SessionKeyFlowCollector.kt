package com.elnolin.unified.data

import s4.b_2
import sc.i

@Suppress("UNCHECKED_CAST")
class SessionKeyFlowCollector(
    private val downstream: i<String?>,
    private val role: AppRole,
    private val sessionManager: SessionManager,
) : i<b_2> {
    /**
     * Emits exactly one value per upstream value, null included, so repeated keys are not filtered
     * here.
     */
    override suspend fun emit(value: b_2) {
        val k: String? = when (role) {
            AppRole.DRIVER -> {
                val schoolId = value.c(SessionManager.Keys.DRIVER_TOKEN) as String?
                val uid = value.c(SessionManager.Keys.DRIVER_ID) as String?
                val vid = value.c(SessionManager.Keys.DRIVER_VEHICLE_ID)
                // The driver key is id, colon, token, and the vehicle id must be present but is
                // not part of it.
                if (schoolId != null && uid != null && vid != null) buildString { append(uid); append(":"); append(schoolId) } else null
            }
            AppRole.ATTENDANT -> {
                val schoolId = value.c(SessionManager.Keys.ATTENDANT_TOKEN) as String?
                val uid = value.c(SessionManager.Keys.ATTENDANT_ID) as String?
                if (!schoolId.isNullOrBlank() && !uid.isNullOrBlank()) buildString { append(uid); append(":"); append(schoolId) } else null
            }
            AppRole.PARENT -> {
                val activeId = value.c(SessionManager.Keys.PARENT_ACTIVE_STUDENT_ID) as String?
                val json = value.c(SessionManager.Keys.PARENT_CHILDREN_JSON) as String?
                val child = sessionManager.parseChildren(json).firstOrNull { it.studentId == activeId }
                child?.let { buildString { append(it.studentId); append(":"); append(it.token) } }
            }
        }
        downstream.emit(k)
    }
}
