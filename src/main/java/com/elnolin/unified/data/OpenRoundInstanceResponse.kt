/*
 * Reply to an open-round-instance request, carrying the roster, geo verdict and school fence, or
 * an error.
 */
package com.elnolin.unified.data

/**
 * Every field has a default, so absent flags read as false.
 */
data class OpenRoundInstanceResponse(
    val roundInstanceId: String? = null,
    val type: String? = null,
    val alias: String? = null,
    val checklistClosed: Boolean = false,
    val roster: List<RosterStudent>? = null,
    val routeOrdered: Boolean = false,
    val geo: GeoVerdict? = null,
    val schoolFence: SchoolFence? = null,
    val error: String? = null
)
