/*
 * Tests SyncWorker against a StubServer, with the real ApiService, SessionManager and location
 * DAO: queued location points get uploaded and a stored shift end gets sent. shift() logs driver1
 * in, saves that login to the session and starts a trip. point() queues a location tagged with the
 * driver's owner key, and runWorker() builds the worker through a WorkerFactory and runs doWork
 * once. The three tests cover an upload that is acknowledged, a pending end that is sent and
 * cleared, and a refused token that ends the driver session.
 */
package com.elnolin.unified.worker

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.LocationPoint
import com.elnolin.unified.data.MyStatusRequest
import com.elnolin.unified.data.PendingEnd
import com.elnolin.unified.data.StartTripRequest
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SyncWorker built as the Dagger component's SwitchingProvider case 8 builds it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.start(0)
    private val url = server.schoolUrl("demo")
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
    private val session = NetworkModule.provideSessionManager(app)
    /**
     * The location outbox; unsynced counts are taken per driverOwnerKey.
     */
    private val dao = NetworkModule.provideLocationDao(NetworkModule.provideAppDatabase(app))

    @After fun stop() = server.stop()

    /** Logs driver1 in (with [token] in place of the real one if given) and opens a shift; returns the trip id. */
    private suspend fun shift(token: String? = null): String {
        val login = api.appLogin(url, AppLoginRequest(username = "driver1", password = "driver123"))
        session.saveServerUrl(url)
        // Saves the given token instead of the real one, while startTrip below still uses the real
        // token; the trip exists, but the worker's requests carry the given token.
        session.saveDriverLogin(token ?: login.token!!, login.driverId!!, login.vehicleId)
        return api.startTrip(url, StartTripRequest(driverId = login.driverId!!, token = login.token!!, vehicleId = login.vehicleId!!)).tripId!!
    }

    private suspend fun runWorker(): ListenableWorker.Result {
        // A test WorkManager is initialised on each run, before the worker is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val factory = object : WorkerFactory() {
            override fun createWorker(ctx: Context, name: String, params: WorkerParameters) = SyncWorker(ctx, params, dao, api, session)
        }
        return TestListenableWorkerBuilder<SyncWorker>(app).setWorkerFactory(factory).build().doWork()
    }

    /**
     * Each point is ageMs old, at a fixed position and speed, and tagged with the saved driver's
     * owner key.
     */
    private suspend fun point(tripId: String, ageMs: Long) = dao.insert(
        LocationPoint(tripId = tripId, latitude = 24.7, longitude = 46.6, speedMetersPerSecond = 8f, timestampEpochMillis = System.currentTimeMillis() - ageMs, owner = session.driverOwnerKey())
    )

    @Test fun outboxPointsAreUploadedAndAcknowledged() = runBlocking {
        val trip = shift()
        (1..3).forEach { point(trip, 10_000L * it) }
        assertEquals(3, dao.unsyncedCount(session.driverOwnerKey()!!))
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // Zero unsynced points means the worker marked all three as acknowledged.
        assertEquals(0, dao.unsyncedCount(session.driverOwnerKey()!!))
    }

    @Test fun storedShiftEndIsReplayed() = runBlocking {
        val trip = shift()
        val owner = session.driverOwnerKey()!!
        // Records a shift end that the worker has not yet sent.
        session.savePendingEnd(PendingEnd(owner = owner, tripId = trip, endedAtEpochMillis = System.currentTimeMillis()))
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // The pending end is cleared, and the server then reports no active trip, so the end
        // reached it.
        assertNull(session.getPendingEnd(owner))
        val status = api.getMyStatus(url, MyStatusRequest(driverId = session.getDriverId()!!, token = session.getDriverToken()!!))
        assertEquals(false, status.tripActive)
    }

    @Test fun unauthorizedUploadEndsTheDriverSession() = runBlocking {
        // The point is queued under the "revoked" token.
        point(shift(token = "revoked"), 5_000L)
        // The worker still returns success even though the upload was refused.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertNull(session.getDriverToken())
        // The token is removed and the session-ended mark is set.
        assertNotNull(session.getDriverSessionEnded())
    }
}
