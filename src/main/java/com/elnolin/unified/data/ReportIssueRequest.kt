/*
 * Request body for reporting a vehicle issue; note must be passed explicitly but may be null.
 */
package com.elnolin.unified.data

data class ReportIssueRequest(
    val action: String = "reportIssue",
    val driverId: String,
    val token: String,
    val vehicleId: String,
    val category: String,
    val note: String?,
)
