/*
 * Request holding a student id and parent token; action defaults to getBusLocation.
 */
package com.elnolin.unified.data

data class BusLocationRequest(
    val action: String = "getBusLocation",
    val studentId: String,
    val parentToken: String
)
