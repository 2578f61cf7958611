package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.ChildRoundStatus
import com.elnolin.unified.data.ChildSpecialTrip
import com.elnolin.unified.data.NextPlannedRound
import com.elnolin.unified.data.ParentRouteInfo
import com.elnolin.unified.data.ParentRouteShape

/**
 * Sealed, so an exhaustive when over the screen state must cover all five cases; adding a new case
 * stops any such when without an else branch from compiling.
 */
sealed interface ParentScreenState {
    /**
     * A single shared instance, so every Loading compares equal and carries no data.
     */
    data object Loading : ParentScreenState

    /** Login needed; carries the school's branding and the last national ID used. */
    data class NeedsLogin(
        val schoolName: String?,
        val logoUrl: String?,
        val lastNationalId: String?,
    ) : ParentScreenState

    /** No home location saved yet → ask for the home pin. */
    data class NeedsHomeLocation(
        val studentName: String?,
        // Where the map opens when no home is saved yet.
        val initialLat: Double? = null,
        val initialLng: Double? = null,
    ) : ParentScreenState

    /**
     * Only studentName and rounds are required, so a state can be built from partial data. Leaving
     * out healthCardFilled reads as filled (true), and approachRadiusM falls back to 300. Equality
     * compares every field, so an identical rebuild equals the previous state.
     */
    data class Status(
        val studentName: String?,
        val rounds: List<ChildRoundStatus>,
        // Special trips, kept apart from `rounds`.
        val specialTrips: List<ChildSpecialTrip> = emptyList(),
        val homeLat: Double? = null,
        val homeLng: Double? = null,
        // Whether a driver is on shift right now.
        val busOnShift: Boolean = false,
        val busDriverName: String? = null,
        val busVehicleId: String? = null,
        // True when the bus position is withheld from this parent.
        val busLocationHidden: Boolean = false,
        val busStreamEnded: Boolean = false,
        // Live position of the on-shift bus, when available.
        val busLat: Double? = null,
        val busLng: Double? = null,
        val busLastUpdate: String? = null,
        val busOpenRoundLabel: String? = null,
        val openRoundId: String? = null,
        val openRoundType: String? = null,
        val openRoundAlias: String? = null,
        val openRoundApproaching: Boolean = false,
        val approachRadiusM: Int = 300,
        // Where the displayed position came from.
        val busLocationSource: String? = null,
        // Attendant contact details.
        val attendantName: String? = null,
        val attendantPhoneLocal: String? = null,
        val attendantPhoneIntl: String? = null,
        // The child's bus route.
        val route: ParentRouteInfo? = null,
        // The child's bus route polyline.
        val routeShape: ParentRouteShape? = null,
        // Whether today's health card is filled in.
        val healthCardFilled: Boolean = true,
        // The next planned round.
        val nextPlanned: NextPlannedRound? = null,
    ) : ParentScreenState

    /** Device offline. */
    data object Offline : ParentScreenState
}
