/*
 * Holds one stop's checklist: the stop's identity and its position among the stops, the allowed
 * statuses, the student roster and an optional error, all with defaults.
 */
package com.elnolin.unified.data

data class SpecialStopChecklistResponse(
    val specialTripId: String? = null,
    val label: String? = null,
    val stopId: Int = 0,
    val sequence: Int = 0,
    val kind: String = "",
    val name: String = "",
    val phase: String? = null,
    val stopIndex: Int = 0,
    val totalStops: Int = 0,
    val allowedStatuses: List<String> = emptyList(),
    val roster: List<SpecialStopStudent> = emptyList(),
    val error: String? = null
)
