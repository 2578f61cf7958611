/*
 * Groups a driver's points for one trip; sentAtEpochMillis defaults to the clock reading at
 * construction.
 */
package com.elnolin.unified.data

data class LocationBatchRequest(
    val action: String = "locationBatch",
    val driverId: String,
    val token: String,
    val tripId: String,
    val points: List<LocationBatchPoint>,
    val sentAtEpochMillis: Long = System.currentTimeMillis()
)
