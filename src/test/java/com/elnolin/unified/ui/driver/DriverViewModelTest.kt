/*
 * Builds DriverViewModel from an ApiService whose OkHttp client carries a test interceptor. While
 * offline is set, the interceptor throws IOException before any request goes out. Otherwise it
 * records each request body as text in actions and forwards the request. loggedInOnShift clears
 * the driver session, stores the school URL, logs in and starts a shift. The tests then cover a
 * round's start and end, a failed shift end being kept and replayed, logout with unsent points,
 * emergencies, and a failed status refresh. await polls a StateFlow, idling the main looper
 * between reads.
 */
package com.elnolin.unified.ui.driver

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.elnolin.unified.data.LocationPoint
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.service.LocationTrackingService
import com.elnolin.unified.stub.StubServer
import com.elnolin.unified.ui.LogoutCheck
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The driver's jobs through DriverViewModel, built as the app builds it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class DriverViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.start(0)
    @Volatile private var offline = false
    /**
     * Added to from network threads and read from the test thread, hence a copy-on-write list.
     */
    private val actions = CopyOnWriteArrayList<String>()
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient().newBuilder().addInterceptor { chain ->
            if (offline) throw IOException("offline")
            // Copies the body into a separate Buffer and records it as UTF-8 text; the request
            // then proceeds as built.
            actions += Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            chain.proceed(chain.request())
        }.build()))
    private val session = NetworkModule.provideSessionManager(app)
    private val dao = NetworkModule.provideAppDatabase(app).locationDao()
    /**
     * Set by loggedInOnShift, which each test calls first; stop() cancels its scope.
     */
    private lateinit var vm: DriverViewModel

    @After fun stop() {
        vm.viewModelScope.cancel()
        // Runs what is queued for the main thread, so no DataStore edit is left waiting on this test's looper.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /**
     * Up to 300 rounds of idling the main looper, checking, and sleeping 20 ms, so about 6 s plus
     * idle time; it throws AssertionError with the last value.
     */
    private fun <T> await(flow: StateFlow<T>, ok: (T) -> Boolean): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ok(flow.value)) return flow.value
            Thread.sleep(20)
        }
        throw AssertionError("still ${flow.value}")
    }

    /** The school code is stored as the root screen stores it; the driver logs in on the driver screen. */
    private fun loggedInOnShift(): ShiftState.OnShift {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Clears any driver session left over, then stores the school URL as the root screen
        // would, before the view model reads it.
        runBlocking { session.clearDriverSession(); session.saveServerUrl(server.schoolUrl("demo")) }
        vm = DriverViewModel(app, api, session, dao)
        vm.login("driver1", "driver123")
        // The login has succeeded once the state reaches Idle; the shift starts only after that.
        await(vm.state) { it == ShiftState.Idle }
        vm.startShift()
        return await(vm.state) { it is ShiftState.OnShift } as ShiftState.OnShift
    }

    @Test fun shiftAndRoundStartTrackingAndEnd() {
        val shift = loggedInOnShift()
        // The shift start launched the tracking service; its intent's component names
        // LocationTrackingService.
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService::class.java.name, started.component!!.className)
        // startRound needs a selected round code, so the test waits for one before starting.
        await(vm.selectedRoundCode) { it != null }
        vm.startRound()
        await(vm.state) { (it as ShiftState.OnShift).activeRoundId != null }
        assertTrue(await(vm.activeRoundRoster) { it.isNotEmpty() }.isNotEmpty())
        vm.endRound()
        // After endRound, the state equals the OnShift returned at shift start, with the same trip
        // and no active round.
        assertEquals(shift, await(vm.state) { (it as ShiftState.OnShift).activeRoundId == null })
        vm.endShift()
        await(vm.state) { it == ShiftState.Idle }
        assertEquals(false, vm.pendingShiftEnd.value)
    }

    @Test fun shiftEndThatFailsToSendIsKeptAndReplayed() {
        val first = loggedInOnShift()
        // From here every API call fails, so endShift can only keep the end locally.
        offline = true
        vm.endShift()
        await(vm.state) { it == ShiftState.Idle }
        // The state goes Idle at once while pendingShiftEnd stays true until the end is sent.
        await(vm.pendingShiftEnd) { it }
        offline = false
        vm.startShift()
        val second = await(vm.state) { it is ShiftState.OnShift } as ShiftState.OnShift
        assertEquals(false, vm.pendingShiftEnd.value)
        // The kept endTrip carries the first trip's id and was sent, while starting the next
        // shift, once the network came back.
        assertTrue(actions.any { it.contains("\"endTrip\"") && it.contains(first.tripId) })
        assertNotEquals(first.tripId, second.tripId)
    }

    @Test fun logoutWithUnsentPointsAsksFirst() {
        loggedInOnShift()
        vm.endShift()
        await(vm.state) { it == ShiftState.Idle }
        runBlocking {
            // One unsent point owned by this driver, inserted after the shift ended.
            dao.insert(LocationPoint(tripId = "t", latitude = 1.0, longitude = 1.0, speedMetersPerSecond = 0f,
                timestampEpochMillis = 1, owner = session.driverOwnerKey()))
        }
        vm.logout()
        // The check reports the single point that was inserted; logout stops to ask instead of
        // proceeding.
        assertEquals(LogoutCheck(1, true), await(vm.logoutCheck) { it != null })
        assertEquals(ShiftState.Idle, vm.state.value)
        // forceLogout logs out despite the unsent point, and still sends driverLogout to the
        // server.
        vm.forceLogout()
        await(vm.state) { it == ShiftState.LoggedOut }
        assertTrue(actions.any { it.contains("\"driverLogout\"") })
    }

    @Test fun emergencyIsSent() {
        loggedInOnShift()
        vm.triggerEmergency()
        assertEquals("تم إرسال نداء الطوارئ لإدارة المدرسة", await(vm.actionMessage) { it?.contains("الطوارئ") == true })
        // The emergency request carries a clientEventId.
        assertTrue(actions.any { it.contains("\"emergency\"") && it.contains("clientEventId") })
    }

    @Test fun aFailedStatusRefreshIsNotReportedAsVerified() {
        loggedInOnShift()
        offline = true
        vm.refreshStatusNow()
        // With the network off, the message must start with the connection-failure text, not a
        // verified status.
        assertTrue(await(vm.actionMessage) { it != null }!!.startsWith("تعذّر الاتصال بالخادم"))
    }
}
