/*
 * Holds one child's status snapshot as an immutable value, combining home location, the bus's
 * shift, position and visibility flags, the open round, attendant contacts, round and special-trip
 * lists, route, next planned round and an optional error string.
 */
package com.elnolin.unified.data

/**
 * Every parameter has a default, so any field can be omitted and Kotlin also generates a
 * no-argument constructor on the JVM. Missing booleans read false except healthCardFilled, which
 * reads true, and missing nullable fields read null, so callers must null-check values such as
 * busLat and busLng before using them.
 */
data class ChildStatusResponse(
    val studentName: String? = null,
    val hasHomeLocation: Boolean = false,
    val homeLat: Double? = null,
    val homeLng: Double? = null,
    val homeAddress: String? = null,
    val busOnShift: Boolean = false,
    val busDriverName: String? = null,
    val busVehicleId: String? = null,
    val busLocationHidden: Boolean = false,
    val busStreamEnded: Boolean = false,
    val busLat: Double? = null,
    val busLng: Double? = null,
    val busSpeed: Double? = null,
    val busLastUpdate: String? = null,
    val busOpenRoundLabel: String? = null,
    val openRoundId: String? = null,
    val openRoundType: String? = null,
    val openRoundAlias: String? = null,
    val openRoundApproaching: Boolean = false,
    /** Server radius (m); defaults to 300 when the field is missing. */
    val approachRadiusM: Int = 300,
    val busLocationSource: String? = null,
    val attendantName: String? = null,
    val attendantPhoneLocal: String? = null,
    val attendantPhoneIntl: String? = null,
    val rounds: List<ChildRoundStatus>? = null,
    val specialTrips: List<ChildSpecialTrip>? = null,
    val route: ParentRouteInfo? = null,
    val healthCardFilled: Boolean = true,
    val nextPlanned: NextPlannedRound? = null,
    val error: String? = null
)
