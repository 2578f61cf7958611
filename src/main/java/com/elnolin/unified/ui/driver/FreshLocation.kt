package com.elnolin.unified.ui.driver

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests a fresh location fix, or null if the request fails.
 * Cancelling the calling coroutine cancels the pending request.
 */
internal suspend fun FusedLocationProviderClient.fetchFreshLocation(): Location? =
    suspendCancellableCoroutine { cont ->
        val cancellation = CancellationTokenSource()
        // Registered before the request starts, so cancelling the caller also cancels the pending
        // location request.
        cont.invokeOnCancellation { cancellation.cancel() }
        (this as z7.a_2).d(cancellation.token)
            .addOnSuccessListener { location ->
                if (cont.isActive) cont.resume(location)
            }
            .addOnFailureListener {
                // Failure resumes with null instead of throwing. isActive skips resuming after
                // cancellation.
                if (cont.isActive) cont.resume(null)
            }
    }
