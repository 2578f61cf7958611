/*
 * Models each attendant screen state as one case of a sealed interface, so an exhaustive `when`
 * over it must cover every case, and each case carries only the data it needs.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.AttendantSpecialTrip
import com.elnolin.unified.data.OpenRoundEntry
import com.elnolin.unified.data.RosterStudent
import com.elnolin.unified.data.SchoolFence
import com.elnolin.unified.data.SpecialStopChecklistResponse

sealed interface AttendantScreenState {
    data object Loading : AttendantScreenState

    data class NeedsLogin(
        val schoolName: String?,
        val logoUrl: String?,
        val lastUsername: String?,
    ) : AttendantScreenState

    data object Offline : AttendantScreenState

    /**
     * specialTrips defaults to an empty list, so callers with only rounds may omit it.
     */
    data class OpenRoundsList(
        val attendantName: String?,
        val rounds: List<OpenRoundEntry>,
        val specialTrips: List<AttendantSpecialTrip> = emptyList(),
    ) : AttendantScreenState

    /**
     * Driver, vehicle, route ordering and school fence may be omitted, defaulting to null or
     * false.
     */
    data class RoundAttendance(
        val roundId: String,
        val roundInstanceId: String,
        val type: String,
        val alias: String?,
        val checklistClosed: Boolean,
        val roster: List<RosterStudent>,
        val driverName: String? = null,
        val vehicleLabel: String? = null,
        val routeOrdered: Boolean = false,
        val schoolFence: SchoolFence? = null,
    ) : AttendantScreenState

    /**
     * Holds the whole checklist response as one field rather than splitting it into separate
     * fields.
     */
    data class SpecialStop(
        val data: SpecialStopChecklistResponse,
    ) : AttendantScreenState
}
