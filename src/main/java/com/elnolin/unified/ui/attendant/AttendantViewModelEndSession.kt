package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.AttendantSpecialRequest
import com.elnolin.unified.data.ScreenCache
import com.elnolin.unified.data.SimpleOkResponse
import com.elnolin.unified.service.AttendantLocationTrackingService
import kotlinx.coroutines.withTimeoutOrNull

private suspend fun AttendantViewModel.logoutOnServer(url: String, id: String, token: String): Result<SimpleOkResponse> =
    runCatching {
        api.attendantLogout(
            url,
            AttendantSpecialRequest(
                "attendantLogout",
                id,
                token
            )
        )
    }

/**
 * When revokeOnServer is false, tracking stops locally and no logout request is sent.
 */
internal suspend fun AttendantViewModel.endSessionCore(revokeOnServer: Boolean) {
    // Detener el rastreo GPS con un timeout máximo de 8 segundos
    if (revokeOnServer) {
        AttendantLocationTrackingService.finish(
            appContext,
            api,
            sessionManager,
            timeoutMillis = 8000L
        )
    } else {
        AttendantLocationTrackingService.stop(appContext)
    }
    // Copied before the fields are set to null below, so the logout still has credentials.
    val attendantId = this.attendantId
    val authToken = this.authToken
    // Se guarda en una variable temporal para leerlo, pero NO lo borramos todavía
    val currentUrl = sessionManager.getServerUrl()
    // Revocar el token en el servidor con un timeout máximo de 4 segundos
    if (revokeOnServer && attendantId != null && authToken != null && currentUrl != null) {
        // A timeout or failed logout is ignored, and local cleanup always continues.
        withTimeoutOrNull(4000) {
            logoutOnServer(currentUrl, attendantId, authToken)
        }
    }
    // Se limpia la caché y se borra toda la sesión de inmediato
    ScreenCache.clear(appContext, "attendant_screen")
    // Cleared only after the logout attempt, because that call needs the stored server URL.
    sessionManager.clearAttendantSession()
    // Limpiar estado en memoria y mostrar pantalla de login
    this.attendantId = null
    this.authToken = null
    _notifications.value = emptyList()
    _hasUnseenNotifications.value = false
    showLoginScreen()
}
