package com.elnolin.unified.data

/**
 * Cached attendant checklist for a round: round identifiers, roster and vehicle details.
 */
data class AttendantChecklistCache(
    val roundId: String? = null,
    val roundInstanceId: String? = null,
    val type: String? = null,
    /** Optional scope alias for the round. */
    val alias: String? = null,
    val roster: List<RosterStudent>? = null,
    val driverName: String? = null,
    val vehicleLabel: String? = null,
    /** True when the roster list order is the route order. */
    val routeOrdered: Boolean = false,
    /** Optional school fence for the round; null when absent. */
    val schoolFence: SchoolFence? = null,
)
