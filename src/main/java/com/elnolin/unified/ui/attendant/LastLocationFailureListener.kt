package com.elnolin.unified.ui.attendant

import android.location.Location
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class LastLocationFailureListener(
    private val cont: CancellableContinuation<Location?>
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // A failure resumes with null, so callers see the same result as no known location.
        if (cont.isActive) cont.resume(null)
    }
}
