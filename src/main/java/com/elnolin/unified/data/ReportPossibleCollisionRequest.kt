/*
 * Request body for reporting a possible vehicle collision; tier defaults to medium.
 */
package com.elnolin.unified.data

data class ReportPossibleCollisionRequest(
    val action: String = "reportPossibleCollision",
    val driverId: String,
    val token: String,
    val vehicleId: String,
    val tripId: String?,
    val latitude: Double?,
    val longitude: Double?,
    val speedBeforeKmh: Double?,
    val timestampEpochMillis: Long,
    val tier: String = "medium",
    val clientEventId: String? = null,
)
