// Stand-in for play-services-location's FusedLocationProviderClient, which needs a phone's Google services:
// each call is handed on to the platform LocationManager's GPS provider, which Robolectric's
// ShadowLocationManager lets a run feed (simulateLocation).
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The GPS provider's last fix, or null when it has none. */
    val lastLocation: Task<Location?>
        get() = Tasks.forResult(manager.getLastKnownLocation(GPS_PROVIDER))

    /** A recent fix or the next one (null if none comes in time); one provider here, whatever the priority. */
    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken?): Task<Location?> {
        val result = cancellationToken?.let { TaskCompletionSource<Location?>(it) } ?: TaskCompletionSource()
        val signal = CancellationSignal()
        cancellationToken?.onCanceledRequested { signal.cancel() }
        manager.getCurrentLocation(GPS_PROVIDER, signal, context.mainExecutor) { result.trySetResult(it) }
        return result.task
    }

    /** Registers [callback] (replacing its earlier registration); results arrive on [looper]. */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        synchronized(listeners) { listeners.put(callback, listener) }?.let(manager::removeUpdates)
        val handler = Handler(looper)
        manager.requestLocationUpdates(GPS_PROVIDER, request.platform, Executor { handler.post(it) }, listener)
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        synchronized(listeners) { listeners.remove(callback) }?.let(manager::removeUpdates)
        return Tasks.forResult(null)
    }

    // Shared by every client, as the real registrations are: a callback can be removed through another client.
    private companion object { val listeners = HashMap<LocationCallback, LocationListener>() }
}
