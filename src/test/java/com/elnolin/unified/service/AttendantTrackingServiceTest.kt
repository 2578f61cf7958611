/*
 * Drives the attendant's location service end to end under Robolectric. The first test opens a
 * round on a stub server, starts the service the way the app does, and feeds simulated GPS fixes.
 * It then checks that a parent's status call sees the bus at the attendant's position, and that
 * the service stops by itself once the driver ends the trip. The second test checks that finish
 * returns and clears the active round even when the server accepts the connection but never
 * replies.
 */
package com.elnolin.unified.service

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.elnolin.unified.UnifiedApplication
import com.elnolin.unified.data.AppDatabase
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.AttendantGpsPointRecord
import com.elnolin.unified.data.ChildStatusRequest
import com.elnolin.unified.data.EndTripRequest
import com.elnolin.unified.data.MyStatusRequest
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import com.elnolin.unified.worker.openAttendantRound
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AttendantTrackingServiceTest {
    @Test fun fixesBecomeUploadedPointsOfTheRoundUntilItEnds() = runBlocking {
        StubServer.start(0).use { server ->
            val app = ApplicationProvider.getApplicationContext<UnifiedApplication>()
            val url = server.schoolUrl("demo")
            val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
            // openAttendantRound builds the request from the attendant's session; the returned
            // instance id is the round that the points upload to.
            val inst = api.openRoundInstance(url, openAttendantRound(app.sessionManager, api, url)).roundInstanceId!!
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            AttendantLocationTrackingService.start(app, inst) // as AttendantViewModel starts it on opening the round
            // start only queues an intent. Building the service from nextStartedService and
            // running create and startCommand is what makes Robolectric actually run it.
            Robolectric.buildService(AttendantLocationTrackingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            val gps = shadowOf(app.getSystemService(LocationManager::class.java))
            // Fix n sits n × 10 s later on the elapsed clock (n = 3 is 30 s on); latitude is the
            // only coordinate that changes.
            val fix = { lat: Double, n: Int -> gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = 46.67; accuracy = 5f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() + n * 10_000_000_000L // spaced by the 10 s interval
            }) }
            val parent = api.appLogin(url, AppLoginRequest(username = "1000000001", password = "parent123"))
            // Reads the bus position a parent sees for student 101: its latitude and the source
            // that reported it.
            val bus: suspend () -> Pair<Double?, String?> = { api.getChildStatus(url, ChildStatusRequest(studentId = "101", parentToken = parent.token!!)).let { it.busLat to it.busLocationSource } }
            // Keeps feeding fixes until the parent sees latitude 24.71 reported by the attendant.
            awaitTrue({ fix(24.71, it) }) { bus() == 24.71 to "attendant" }
            assertEquals(24.71 to "attendant", bus())
            // The driver ends the shift: the next upload is answered roundEnded, and tracking stops.
            val d = api.appLogin(url, AppLoginRequest(username = "driver1", password = "driver123"))
            // The driver's current trip id comes from the stub's status reply, and ending that
            // trip is what the next upload must learn about.
            val trip = api.getMyStatus(url, MyStatusRequest(driverId = d.driverId!!, token = d.token!!)).tripId!!
            api.endTrip(url, EndTripRequest(driverId = d.driverId, token = d.token, tripId = trip))
            // Offsets start at 100, so these fixes come at least 1000 s after the earlier ones on
            // the elapsed clock.
            awaitTrue({ fix(25.0, 100 + it) }) { AttendantLocationTrackingService.activeRoundInstanceId(app) == null }
            assertNull(AttendantLocationTrackingService.activeRoundInstanceId(app))
            // The service stopped itself, and the shadow application records that stop.
            assertEquals(AttendantLocationTrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        }
    }

    @Test fun finishStopsTrackingWhenTheServerDoesNotAnswerInTime() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<UnifiedApplication>()
        val session = app.sessionManager
        // Port 0 binds a free port. The operating system queues the connection, but nothing reads
        // or replies, so the upload waits until the timeout.
        ServerSocket(0).use { silent -> // takes the upload's connection and never answers
            session.saveServerUrl("http://localhost:${silent.localPort}/")
            session.saveAttendantLogin("token", "a1", null)
            AttendantLocationTrackingService.start(app, "inst1")
            // One pending point under the attendant's owner key gives finish something to upload.
            AppDatabase.getInstance(app).attendantGpsPointDao().insertAll(listOf(AttendantGpsPointRecord(
                owner = session.attendantOwnerKey(), kind = "round", targetId = "inst1",
                latitude = 24.71, longitude = 46.67, timestampEpochMillis = System.currentTimeMillis()
            )))
            val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
            // The 500 ms timeout bounds the wait on the silent server, and finish must still
            // return.
            AttendantLocationTrackingService.finish(app, api, session, timeoutMs = 500)
        }
        // The active round is cleared even though the upload never got an answer.
        assertNull(AttendantLocationTrackingService.activeRoundInstanceId(app))
        // Leaves the session with no attendant login and no server URL for the tests that follow.
        session.clearAttendantSession()
        session.saveServerUrl("")
    }

    /** Feeds a fix (the next one 10 s on) until [done]: a fix that lands during a running upload waits for the next. */
    private suspend fun awaitTrue(fix: (Int) -> Unit, done: suspend () -> Boolean) {
        // Runs up to 25 rounds of fix, main-looper drain, check and 200 ms sleep, about 5 s plus
        // the time the calls take. It returns quietly when it runs out, and the caller's assertion
        // reports the failure.
        repeat(25) { fix(it); shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(200) }
    }
}
