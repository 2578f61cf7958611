package com.elnolin.unified.ui.driver

import android.location.Location
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class LastLocationFailureResumer(
    private val cont: CancellableContinuation<Location?>,
) : OnFailureListener {
    /**
     * A failed lookup resumes with null, so callers treat failure like no location.
     */
    override fun onFailure(e: Exception) {
        if (cont.isActive) cont.resume(null)
    }
}
