package com.elnolin.unified.data

import s4.b_2
import sc.i

@Suppress("UNCHECKED_CAST")
class SpecialRoleFlowCollector(
    private val downstream: i<AppRole?>,
    private val sessionManager: SessionManager,
) : i<b_2> {
    override suspend fun emit(value: b_2) {
        val roleName = value.c(SessionManager.Keys.ROLE) as String?
        val role = roleName?.let {
            // valueOf is case-sensitive, so unknown or mis-cased names become null instead of
            // throwing.
            runCatching { AppRole.valueOf(it) }.getOrNull()
        }
        downstream.emit(role)
    }
}
