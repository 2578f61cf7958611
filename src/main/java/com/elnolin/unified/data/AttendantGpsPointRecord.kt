/*
 * Holds one captured GPS fix. Only kind, targetId, coordinates and timestamp must be supplied; id
 * defaults to 0L and all other fields to null.
 */
package com.elnolin.unified.data

data class AttendantGpsPointRecord(
    val id: Long = 0L,
    val owner: String? = null,
    val kind: String,
    val targetId: String,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float? = null,
    val speed: Float? = null,
    val timestampEpochMillis: Long,
    val elapsedAtCaptureMs: Long? = null,
    val bootCount: Int? = null
)
