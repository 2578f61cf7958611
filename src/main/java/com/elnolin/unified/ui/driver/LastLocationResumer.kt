package com.elnolin.unified.ui.driver

import android.location.Location
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class LastLocationResumer(
    private val cont: CancellableContinuation<Location?>,
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        // isActive skips resuming a continuation that is cancelled or already resumed.
        if (cont.isActive) cont.resume(location)
    }
}
