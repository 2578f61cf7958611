/*
 * Fields for the setDropoffStatus action: attendant credentials, round instance, student, optional
 * clientAt.
 */
package com.elnolin.unified.data

data class SetDropoffStatusRequest(
    val action: String = "setDropoffStatus",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    val studentId: String,
    val clientAt: Long? = null,
)
