/*
 * Runs the driver's location service as the app starts it, against a local stub server, and
 * watches what it does through its outbox rows, its ApiService calls, notifications and
 * broadcasts. Each test first calls startShift, which logs in, opens a trip and builds the
 * service. Only after that can apiCalls swap the service's API for a recording proxy. After each
 * test, stop destroys that service and stops the server. awaitUntil drains the main looper in a
 * loop because network and database replies come back on other threads.
 */
package com.elnolin.unified.service

import android.app.NotificationManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elnolin.unified.UnifiedApplication
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.StartTripRequest
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The driver's location service, started as the app starts it (Hilt injects it), against the stub server. */
@RunWith(RobolectricTestRunner::class)
class LocationTrackingServiceTest {
    private val app = ApplicationProvider.getApplicationContext<UnifiedApplication>()
    /**
     * Each test instance gets a fresh server, started as the fields are built and stopped in
     * stop().
     */
    private val server = StubServer.start(0)
    private val url = server.schoolUrl("demo")
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
    private val session = app.sessionManager // the service's own: it caches the server URL
    private val dao = NetworkModule.provideLocationDao(NetworkModule.provideAppDatabase(app))
    private val sensors = app.getSystemService(SensorManager::class.java)
    /**
     * Registers an accelerometer with the shadow sensor manager, so the service finds one to
     * listen to and the collision test can send it events.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sensors).addSensor(it) }
    /**
     * Set by startShift; stop() relies on every test having called it.
     */
    private lateinit var service: ServiceController<LocationTrackingService>

    @After fun stop() {
        service.destroy()
        server.stop()
    }

    /** Logs driver1 in, opens a shift and starts tracking it through LocationTrackingService.start. */
    private fun startShift(): String = runBlocking {
        val login = api.appLogin(url, AppLoginRequest(username = "driver1", password = "driver123"))
        session.saveServerUrl(url)
        // The service reads the URL and driver login from this session, so both must be saved
        // before it starts.
        session.saveDriverLogin(login.token!!, login.driverId!!, login.vehicleId)
        val trip = api.startTrip(url, StartTripRequest(driverId = login.driverId!!, token = login.token!!, vehicleId = login.vehicleId!!)).tripId!!
        LocationTrackingService.start(app, trip)
        // Robolectric does not run a service on startService; this builds it from the queued
        // intent and delivers the intent with start id 1.
        service = Robolectric.buildService(LocationTrackingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        trip
    }

    /** Runs the main looper until [done] holds (network and Room answer on other threads). */
    private fun awaitUntil(seconds: Long = 5, done: () -> Boolean) {
        // The deadline uses the monotonic clock; check throws IllegalStateException "timed out"
        // once it has passed.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The owner key exists only after a driver login, so the !! relies on startShift having run.
     */
    private fun unsynced() = runBlocking { dao.unsyncedCount(session.driverOwnerKey()!!) }

    /** The names of the ApiService calls the running service makes from now on. */
    private fun apiCalls(): List<String> {
        val calls = java.util.concurrent.CopyOnWriteArrayList<String>()
        // Takes the service's current ApiService and then reassigns the property, so calls made
        // before this point are not recorded.
        val real = service.get().apiService
        // Each interface method records its name and forwards to the real service. Unwrapping
        // InvocationTargetException rethrows the service's own exception rather than the
        // reflection wrapper.
        service.get().apiService = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, args ->
            calls += m.name
            try { m.invoke(real, *args) } catch (e: InvocationTargetException) { throw e.targetException }
        } as ApiService
        return calls
    }

    /**
     * Makes a fix ageSeconds old on both clocks. For 90: latitude 24.719, a wall time 90 s ago,
     * and elapsed time 910 s. A smaller age gives a later elapsed time, so the fix at 40 is newer
     * than the one at 90.
     */
    private fun fix(ageSeconds: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 24.71 + ageSeconds / 1e4
        longitude = 46.67
        accuracy = 5f
        speed = 9f
        time = System.currentTimeMillis() - ageSeconds * 1000
        elapsedRealtimeNanos = TimeUnit.SECONDS.toNanos(1000 - ageSeconds)
    }

    @Test fun fixesGoThroughTheOutboxAndAreUploadedAndAcknowledged() {
        startShift()
        val calls = apiCalls()
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        // Rows leave the outbox only once the server's counts acknowledge them.
        gps.simulateLocation(fix(ageSeconds = 90))
        // Waits for exactly one upload and an empty outbox: the first fix went out and was
        // acknowledged.
        awaitUntil { calls.count { it == "uploadLocationBatch" } == 1 && unsynced() == 0 }
        // The next upload waits for its interval: the fix stays in the outbox until a forced upload.
        gps.simulateLocation(fix(ageSeconds = 40))
        // The second fix is stored, but the next upload is not yet due, so it stays unsynced.
        awaitUntil { unsynced() == 1 }
        // forceUploadAndClean sends it at once, which brings the upload count to 2.
        runBlocking { LocationTrackingService.forceUploadAndClean(app) }
        assertEquals(0, unsynced())
        assertEquals(2, calls.count { it == "uploadLocationBatch" })
    }

    @Test fun cancelledCollisionSendsNoReportAndAnUncancelledOneDoes() {
        startShift()
        val calls = apiCalls()
        val reports = { calls.count { it == "reportPossibleCollision" } }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Sends one accelerometer event with a z value of 40 to the service's listener.
        val jolt = { shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 40f)).build()) }

        jolt()
        // Waits for the notification with id 1004, the one this test inspects.
        awaitUntil { notifications.getNotification(1004) != null }
        // savedIntent recovers the Intent inside the PendingIntent, so its target class and extras
        // can be checked.
        val screen = shadowOf(notifications.getNotification(1004).fullScreenIntent).savedIntent
        assertEquals("com.elnolin.unified.ui.driver.CollisionConfirmActivity", screen.component?.className)
        assertEquals("strong", screen.getStringExtra("extra_tier"))
        // The screen's cancel button, as CollisionConfirmActivity sends it.
        service.withIntent(Intent(app, LocationTrackingService::class.java).setAction(LocationTrackingService.ACTION_CANCEL_COLLISION)).startCommand(0, 2)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == LocationTrackingService.ACTION_COLLISION_DISMISSED })
        assertNull(notifications.getNotification(1004))

        jolt()
        // After the second jolt, with no cancel this time, waits up to 20 s for a report and for
        // the alert to clear.
        awaitUntil(seconds = 20) { reports() > 0 && notifications.getNotification(1004) == null }
        // Waits a little longer so that a second, duplicate report would have time to appear
        // before the count is checked.
        Thread.sleep(500)
        assertEquals(1, reports())
    }
}
