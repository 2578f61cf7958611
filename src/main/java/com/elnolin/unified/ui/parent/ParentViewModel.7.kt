package com.elnolin.unified.ui.parent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.ChildStatusRequest
import com.elnolin.unified.data.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ParentViewModel @Inject constructor(
    private val api: ApiService,
    private val sessionManager: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow<ParentScreenState>(ParentScreenState.Setup)
    private var showingCachedStatus = false

    /** Which student the cached route/trail belongs to — guards against a stale student's trail. */
    private var routeOwnerId: String? = null

    private var studentId: String? = null
    private var authToken: String? = null

    /** Background refresh of the bus location while the status screen is shown. */
    fun refreshBusLocationSilently() {
        // Snapshot both values so the check after the request can tell whether the student changed
        // while it was in flight.
        val sid = studentId
        val tok = authToken
        if (sid == null || tok == null || _state.value !is ParentScreenState.Status) return
        viewModelScope.launch {
            try {
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.getChildStatus(
                    baseUrl = baseUrl,
                    body = ChildStatusRequest(
                        studentId = sid,
                        authToken = tok,
                    ),
                )
                // An error response leaves the shown state untouched and skips the reload below.
                if (response.error != null) return@launch
                // Drop the update if the student changed while the request was in flight.
                if (sid != studentId) return@launch
                // The screen may have left Status during the request; the update is dropped then.
                val current = _state.value as? ParentScreenState.Status ?: return@launch
                val (info, shape) = when {
                    // When the cached route belongs to another student, merge against null so that
                    // student's trail is not drawn for this one.
                    routeOwnerId == sid -> mergeRouteState(
                        current.route,
                        current.routeShape,
                        response.route,
                        response.busStreamEnded,
                    )
                    else -> mergeRouteState(
                        null,
                        null,
                        response.route,
                        response.busStreamEnded,
                    )
                }
                // Recorded only after the merge, so the check above compares against the previous
                // owner.
                routeOwnerId = sid
                // Arguments are positional and must follow the Status constructor's parameter
                // order. Name, rounds, trips and home fall back to current values when null, but
                // the bus and round fields take the response as-is, nulls included.
                val merged = current.copy(
                    response.studentName ?: current.studentName,
                    response.rounds ?: current.rounds,
                    response.specialTrips ?: current.specialTrips,
                    response.homeLat ?: current.homeLat,
                    response.homeLng ?: current.homeLng,
                    response.busOnShift,
                    response.busDriverName,
                    response.busVehicleId,
                    response.busLocationHidden,
                    response.busStreamEnded,
                    response.busLat,
                    response.busLng,
                    response.busLastUpdate,
                    response.busOpenRoundLabel,
                    response.openRoundId,
                    response.openRoundType,
                    response.openRoundAlias,
                    response.openRoundApproaching,
                    response.approachRadiusM,
                    response.busLocationSource,
                    response.attendantName,
                    response.attendantPhoneLocal,
                    response.attendantPhoneIntl,
                    info,
                    shape,
                    response.healthCardFilled,
                    response.nextPlanned,
                )
                _state.value = merged
                // Only responses with a home location are cached.
                if (response.hasHomeLocation) {
                    saveStatusCache(sid, response)
                }
            } catch (_: Exception) {
                // Keep last shown bus position on network hiccups
                return@launch
            }

            // A fresh status arrived while the cached one is shown: reload the full status.
            try {
                // Reached only when the request above succeeded.
                if (showingCachedStatus) refreshStatus()
            } catch (_: Exception) { /* keep cached view */ }
        }
    }
}
