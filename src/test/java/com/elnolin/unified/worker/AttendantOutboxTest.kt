/*
 * Runs AttendantSyncWorker over the outbox of pending attendant actions, with the real ApiService
 * and SessionManager, against a StubServer. Each test first opens a round through
 * openAttendantRound, which also saves the attendant login whose owner key scopes the queue.
 * Actions are then queued with queue, and runWorker runs the worker once. One test checks that the
 * queue drains in insertion order and that a final error drops its action. The other stops the
 * server first and checks that a network failure keeps the action and asks for a retry.
 */
package com.elnolin.unified.worker

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.OpenRoundInstanceRequest
import com.elnolin.unified.data.PendingAttendantAction
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.StartRoundRequest
import com.elnolin.unified.data.StartTripRequest
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttendantOutboxTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val session = NetworkModule.provideSessionManager(app)
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
    /**
     * The outbox table; rows are scoped by attendantOwnerKey, so counts and reads cover only this
     * attendant's actions.
     */
    private val dao = NetworkModule.provideAppDatabase(app).pendingAttendantActionDao()

    /** The worker as WorkManager makes it through the Dagger component (cases 0 and 1). */
    private suspend fun runWorker() = TestListenableWorkerBuilder<AttendantSyncWorker>(app).setWorkerFactory(object : WorkerFactory() {
        // Whatever worker name is asked for, this builds AttendantSyncWorker with an
        // AttendantActionSync over this dao, api and session.
        override fun createWorker(c: Context, name: String, p: WorkerParameters) =
            AttendantSyncWorker(c, p, AttendantActionSync(dao, api, session))
    }).build().doWork()

    /**
     * Stamps each row with the current attendant's owner key, so it must run after
     * openAttendantRound has saved the login.
     */
    private suspend fun queue(type: String, inst: String, sid: String, status: String? = null) = dao.insert(
        PendingAttendantAction(type = type, roundInstanceId = inst, studentId = sid, status = status, owner = session.attendantOwnerKey()))

    @Test fun queuedPickupsAndDropOffGoInOrderAndFinalErrorsAreDropped() = runBlocking {
        StubServer.start(0).use { server ->
            val open = openAttendantRound(session, api, server.schoolUrl("demo"))
            val inst = api.openRoundInstance(server.schoolUrl("demo"), open).roundInstanceId!!
            // Two pickups for 101, absent and then boarded; the final status of boarded shows the
            // later one was applied last.
            queue("PICKUP", inst, "101", "absent")
            queue("PICKUP", inst, "101", "boarded")
            for (sid in listOf("102", "103", "104")) queue("PICKUP", inst, sid, "absent")
            queue("DROPOFF", inst, "101")
            // Student 999 is not on the roster, and the test expects that rejection to drop the
            // action rather than keep it.
            queue("PICKUP", inst, "999", "boarded") // not_in_this_round: final
            assertEquals(Result.success(), runWorker())
            // All seven queued actions have left the queue, both the sent ones and the rejected
            // one.
            assertEquals(0, dao.count(session.attendantOwnerKey()!!))
            // Reopening the same round returns its roster, where 101's pickup and drop-off show
            // the queued order took effect.
            val s101 = api.openRoundInstance(server.schoolUrl("demo"), open).roster!!.first { it.studentId == "101" }
            assertEquals("boarded/dropped_off", "${s101.pickupStatus}/${s101.dropoffStatus}")
        }
    }

    @Test fun aNetworkErrorKeepsTheAction() = runBlocking {
        // use stops the server once the round instance is open, so the worker later finds no
        // server.
        val inst = StubServer.start(0).use { api.openRoundInstance(it.schoolUrl("demo"), openAttendantRound(session, api, it.schoolUrl("demo"))) }
        queue("PICKUP", inst.roundInstanceId!!, "101", "boarded")
        // With the server unreachable, the worker asks to be retried.
        assertEquals(Result.retry(), runWorker())
        // The action stays queued for the next run.
        assertEquals(listOf("PICKUP"), dao.getAllInOrder(session.attendantOwnerKey()!!).map { it.type })
    }
}

/** The driver starts a shift and a round, the attendant logs in (session saved as the app saves it); the request that opens the round. */
internal suspend fun openAttendantRound(session: SessionManager, api: ApiService, url: String): OpenRoundInstanceRequest {
    val d = api.appLogin(url, AppLoginRequest(username = "driver1", password = "driver123"))
    val trip = api.startTrip(url, StartTripRequest(driverId = d.driverId!!, token = d.token!!, vehicleId = d.vehicleId!!)).tripId!!
    // Starts the round with no location.
    val round = api.startRound(url, StartRoundRequest(driverId = d.driverId, token = d.token, tripId = trip, latitude = null, longitude = null))
    val a = api.appLogin(url, AppLoginRequest(username = "attendant1", password = "attend123"))
    session.saveServerUrl(url)
    // Saved as the attendant's login, so the owner keys and the worker's requests use this
    // attendant.
    session.saveAttendantLogin(a.token!!, a.attendantId!!, a.name)
    // The request is returned, not sent, so each test opens the round instance itself.
    return OpenRoundInstanceRequest(attendantId = a.attendantId, token = a.token, roundId = round.roundId!!)
}
