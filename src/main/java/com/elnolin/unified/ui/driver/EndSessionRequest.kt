package com.elnolin.unified.ui.driver

import com.elnolin.unified.data.DriverAuthRequest
import com.elnolin.unified.data.SimpleOkResponse

// Calls the driver logout endpoint; any failure is captured in the returned result.
internal suspend fun DriverViewModel.endSessionRequest(
    url: String,
    id: String,
    token: String,
): Result<SimpleOkResponse> = runCatching {
    // runCatching also catches CancellationException, so cancellation comes back as a failed
    // result.
    apiService.driverLogout(url, DriverAuthRequest("driverLogout", id, token))
}
