/*
 * Builds AttendantViewModel directly from a real ApiService, SessionManager, outbox DAO and
 * AttendantActionSync, against a StubServer owned by each test instance. start() plays the driver
 * to open round M1, stores the attendant's login the way RootViewModel does, and only then
 * constructs the view model. Tests poll the view model's state or the server with await, which
 * advances the main looper, retries, and fails after 10 s. They cover marks going out through the
 * outbox and the checklist closing, a newer login made elsewhere surviving the old token's end,
 * and logout or forced logout sending queued marks. Every view model built is recorded so @After
 * can cancel its scope before the server closes.
 */
package com.elnolin.unified.ui.attendant

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.AttendantSpecialRequest
import com.elnolin.unified.data.OpenRoundInstanceRequest
import com.elnolin.unified.data.PendingAttendantAction
import com.elnolin.unified.data.StartRoundRequest
import com.elnolin.unified.data.StartTripRequest
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import com.elnolin.unified.worker.AttendantActionSync
import java.time.Duration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The attendant's view model as the app builds it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class AttendantViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A new server for each test instance; stop() closes it.
     */
    private val server = StubServer.start(0)
    private val url = server.schoolUrl("demo")
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
    private val sm = NetworkModule.provideSessionManager(app)
    private val dao = NetworkModule.provideAppDatabase(app).pendingAttendantActionDao()

    /**
     * Every view model built by start(), so stop() can cancel all their coroutines.
     */
    private val models = mutableListOf<AttendantViewModel>()

    @After fun stop() {
        // Cancelled before the server closes, so no poll or sync runs against a closed server.
        models.forEach { it.viewModelScope.cancel() }
        // Runs what is queued for the main thread, so no DataStore edit is left waiting on this test's looper.
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }

    /**
     * Each round advances the main looper by 50 ms, reads, returns on success, then sleeps 20 ms.
     * There is always at least one read before the 10 s deadline is checked.
     */
    private fun <T> await(read: () -> T, ok: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val v = read()
            if (ok(v)) return v
            // The failure message holds the last value read, such as the state the view model was
            // stuck in.
            check(System.currentTimeMillis() < end) { "still $v" }
            Thread.sleep(20)
        }
    }

    /** The driver starts round M1; the attendant logs in as RootViewModel does; the VM starts. */
    private fun start(): Pair<AttendantViewModel, String> = runBlocking {
        // Test WorkManager is set up before the view model and sync are built, so any WorkManager
        // call they make finds an instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val d = api.appLogin(url, AppLoginRequest(username = "driver1", password = "driver123"))
        val trip = api.startTrip(url, StartTripRequest(driverId = d.driverId!!, token = d.token!!, vehicleId = d.vehicleId!!)).tripId!!
        api.startRound(url, StartRoundRequest(driverId = d.driverId!!, token = d.token!!, tripId = trip, latitude = null, longitude = null))
        // The attendant logs in after the round exists, so the view model's first load sees it as
        // open.
        val token = login()
        // Returns the view model paired with the attendant's token, for direct server checks.
        AttendantViewModel(app, api, sm, dao, AttendantActionSync(dao, api, sm)).also { models += it } to token
    }

    private suspend fun login(): String {
        val a = api.appLogin(url, AppLoginRequest(username = "attendant1", password = "attend123"))
        // The URL, login and role are stored before the view model is built; constructing it
        // earlier would find no session.
        sm.saveServerUrl(url)
        sm.saveAttendantLogin(a.token!!, a.attendantId!!, a.name)
        sm.saveRole(AppRole.ATTENDANT)
        return a.token!!
    }

    /**
     * Waits for the open-rounds screen and returns its list.
     */
    private fun rounds(vm: AttendantViewModel) = await({ vm.state.value }) { it is AttendantScreenState.OpenRoundsList }
        .let { (it as AttendantScreenState.OpenRoundsList).rounds }

    /**
     * Waits for the attendance screen and returns its roster.
     */
    private fun roster(vm: AttendantViewModel) = await({ vm.state.value }) { it is AttendantScreenState.RoundAttendance }
        .let { (it as AttendantScreenState.RoundAttendance).roster }

    @Test fun attendantOpensRoundMarksThroughTheOutboxAndClosesTheChecklist() {
        val (vm, token) = start()
        val round = rounds(vm).single()
        vm.openRound(round.roundId)
        val ids = roster(vm).map { it.studentId }
        // The first student is marked boarded and every other student absent; all the marks go
        // through the outbox.
        ids.forEach { vm.setPickupStatus(it, if (it == ids[0]) "boarded" else "absent") }
        vm.setDropoffStatus(ids[0])
        // Polls the server itself, not the view model, until the first student's drop-off is
        // recorded, and returns that roster row.
        val seen = await({ runBlocking { api.openRoundInstance(url, OpenRoundInstanceRequest(attendantId = "a1", token = token, roundId = round.roundId)) }.roster!![0] }) { it.dropoffStatus == "dropped_off" }
        assertEquals("boarded", seen.pickupStatus)
        // The queue must be empty before the close, so the checklist is not closed while marks are
        // still pending.
        await({ runBlocking { dao.count(sm.attendantOwnerKey()!!) } }) { it == 0 }
        vm.closeChecklist()
        // Passes once the list is back and its single round reports checklistClosed.
        await({ vm.state.value }) { it is AttendantScreenState.OpenRoundsList && it.rounds.single().checklistClosed }
    }

    @Test fun aLoginReplacedElsewhereKeepsTheNewSession() {
        // old is the token from the first login; a second login below replaces it in the session.
        val (vm, old) = start()
        rounds(vm)
        val new = runBlocking { login() }
        // Lets the view model run for a while after the session changes, before the old token is
        // ended on the server.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // Ends the old session on the server; calls still using it would fail.
        runBlocking { api.attendantLogout(url, AttendantSpecialRequest("attendantLogout", "a1", old)) }
        vm.retryConnection()
        rounds(vm)
        // After the retry, the stored token is still the newer one, so the old token's failure did
        // not wipe the current session.
        assertEquals(new, runBlocking { sm.getAttendantToken() })
    }

    @Test fun logoutSendsQueuedActionsFirst() {
        val (vm, _) = start()
        vm.openRound(rounds(vm).single().roundId)
        val student = roster(vm)[0].studentId
        val inst = (vm.state.value as AttendantScreenState.RoundAttendance).roundInstanceId
        // The mark is inserted straight into the DAO, bypassing the view model, so only the logout
        // path could have sent it.
        runBlocking { dao.insert(PendingAttendantAction(type = "PICKUP", roundInstanceId = inst, studentId = student, status = "boarded", owner = sm.attendantOwnerKey())) }
        vm.logout()
        await({ vm.state.value }) { it is AttendantScreenState.NeedsLogin }
        val token = runBlocking { login() }
        val roundId = rounds(vm).single().roundId
        val r = runBlocking { api.openRoundInstance(url, OpenRoundInstanceRequest(attendantId = "a1", token = token, roundId = roundId)) }
        // The server holds the mark after logout and a new login, so it was sent before the
        // session ended.
        assertEquals("boarded", r.roster!!.first { it.studentId == student }.pickupStatus)
        // A mark kept at a forced logout goes out at the same account's next login, with no other mark.
        val other = r.roster!!.first { it.studentId != student }.studentId
        runBlocking { dao.insert(PendingAttendantAction(type = "PICKUP", roundInstanceId = inst, studentId = other, status = "absent", owner = sm.attendantOwnerKey())) }
        vm.forceLogout()
        await({ vm.state.value }) { it is AttendantScreenState.NeedsLogin }
        val again = runBlocking { login() }
        // Polls until the second mark, kept across the forced logout, reaches the server after the
        // next login.
        await({ runBlocking { api.openRoundInstance(url, OpenRoundInstanceRequest(attendantId = "a1", token = again, roundId = roundId)) }.roster!!.first { it.studentId == other }.pickupStatus }) { it == "absent" }
    }
}
