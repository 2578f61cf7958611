package com.elnolin.unified.ui.attendant

import android.location.Location
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class LastLocationSuccessCallback(
    private val cont: CancellableContinuation<Location?>
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        val result = location
        // Checking isActive avoids resuming a continuation that was already cancelled or resumed.
        if (cont.isActive) cont.resume(result)
    }
}
