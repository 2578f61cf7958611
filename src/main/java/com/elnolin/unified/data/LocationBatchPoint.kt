/*
 * One location fix for a batch upload; ageMs defaults to null.
 */
package com.elnolin.unified.data

data class LocationBatchPoint(
    val latitude: Double,
    val longitude: Double,
    val speedMetersPerSecond: Float,
    val timestampEpochMillis: Long,
    val ageMs: Long? = null
)
