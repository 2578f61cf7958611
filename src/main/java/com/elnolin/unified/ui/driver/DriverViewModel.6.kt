package com.elnolin.unified.ui.driver

import androidx.lifecycle.a_2
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ActiveRoundRosterRequest
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.DriverAuthRequest
import com.elnolin.unified.data.DriverRouteInfo
import com.elnolin.unified.data.DriverSpecialTrip
import com.elnolin.unified.data.MyRoundEntry
import com.elnolin.unified.data.MyRoundsRequest
import com.elnolin.unified.data.RoundRosterStudent
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DriverViewModel : a_2() {

    private val apiService: ApiService
    private val sessionManager: SessionManager

    // ── Active round roster ───────────────────
    private val _activeRoundRoster = MutableStateFlow<List<RoundRosterStudent>>(emptyList())
    private val _roundChecklist = MutableStateFlow<String?>(null)
    private val _roundRoute = MutableStateFlow<DriverRouteInfo?>(null)

    fun loadActiveRoundRoster() {
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val driverToken = sessionManager.getDriverToken()
            val serverUrl = sessionManager.getServerUrl()
            // If any session value is missing, no request is made and the roster state stays as it
            // was.
            if (driverId == null || driverToken == null ||
                serverUrl.isNullOrBlank()
            ) return@launch

            try {
                val resp = apiService.getActiveRoundRoster(
                    serverUrl,
                    ActiveRoundRosterRequest(driverId = driverId, authToken = driverToken)
                )
                // An inactive response clears the roster, checklist and route together, so an
                // earlier round's data is not left showing. An active response with a null roster
                // shows an empty list.
                _activeRoundRoster.value = if (resp.active) resp.roster ?: emptyList() else emptyList()
                _roundChecklist.value = if (resp.active) resp.checklist else null
                _roundRoute.value = if (resp.active) resp.route else null
            } catch (_: Exception) {
                // Errors leave the current state unchanged
            }
        }
    }

    // ── My Rounds state ────────────────────────────────

    private val _myRounds = MutableStateFlow<List<MyRoundEntry>>(emptyList())

    private val _selectedRoundCode = MutableStateFlow<String?>(null)

    fun loadMyRounds() {
        viewModelScope.launch {
            val driverId    = sessionManager.getDriverId()
            val driverToken = sessionManager.getDriverToken()
            val serverUrl   = sessionManager.getServerUrl()
            if (driverId == null || driverToken == null ||
                serverUrl.isNullOrBlank()) return@launch

            try {
                val resp = apiService.getMyRounds(
                    serverUrl, MyRoundsRequest(driverId = driverId, authToken = driverToken)
                )
                val rounds = resp.rounds ?: emptyList()
                _myRounds.value = rounds
                // Auto-select the first incomplete round; if current selection is still valid, keep it
                val currentSelected = _selectedRoundCode.value
                // The current selection survives only if the refreshed list still has it and it
                // isn't completed today. For example, with A done, B and C open and A selected,
                // the selection moves to B.
                val stillValid = rounds.any { it.roundCode == currentSelected && !it.completedToday }
                if (!stillValid) {
                    // This becomes null when the list is empty or every round is completed today.
                    _selectedRoundCode.value = rounds.firstOrNull { !it.completedToday }?.roundCode
                }
            } catch (_: Exception) {
                // Errors leave the current state unchanged
            }
        }
    }

    private val _specialTrips = MutableStateFlow<List<DriverSpecialTrip>>(emptyList())
    val specialTrips: StateFlow<List<DriverSpecialTrip>> = _specialTrips

    fun loadSpecialTrips() {
        viewModelScope.launch {
            val driverId   = sessionManager.getDriverId() ?: return@launch
            val driverToken = sessionManager.getDriverToken() ?: return@launch
            // A null URL stops here, and a blank one stops on the next line.
            val serverUrl  = sessionManager.getServerUrl() ?: return@launch
            if (serverUrl.isBlank()) return@launch
            try {
                val resp = apiService.getMySpecialTrips(
                    serverUrl,
                    DriverAuthRequest(action = "getMySpecialTrips", driverId = driverId, authToken = driverToken),
                )
                // A response that carries an error keeps the list already shown. Only an
                // error-free response replaces it, and a null list becomes empty.
                if (resp.error == null) _specialTrips.value = resp.specialTrips ?: emptyList()
            } catch (_: Exception) {}
        }
    }

}
