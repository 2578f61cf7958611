package com.elnolin.unified.ui.driver

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.PowerManager
import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The driver's jobs on DriverScreen, drawn from a DriverViewModel built as the app builds it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class DriverScreenTest {
    @get:Rule val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.start(0)
    private val session = NetworkModule.provideSessionManager(app)
    private lateinit var vm: DriverViewModel

    @Before fun start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        fix()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        runBlocking { session.clearDriverSession(); session.saveServerUrl(server.schoolUrl("demo")) }
        val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
        vm = DriverViewModel(app, api, session, NetworkModule.provideAppDatabase(app).locationDao())
        rule.setContent { Host(vm) }
        vm.setUiVisible(true)
        vm.login("driver1", "driver123")
        see("جاهز لبدء الدوام")
    }

    @After fun stop() {
        vm.viewModelScope.cancel()
        server.stop()
    }

    /** What MainActivity passes. */
    @Composable private fun Host(vm: DriverViewModel) = DriverScreen(
        vm.state.collectAsState().value, vm.lastUsername.collectAsState().value, vm.vehicleId.collectAsState().value,
        vm.schoolInfo.collectAsState().value, vm.actionMessage.collectAsState().value, vm.myRounds.collectAsState().value,
        vm.selectedRoundCode.collectAsState().value, vm::selectRoundCode, vm.activeRoundRoster.collectAsState().value,
        vm.roundChecklist.collectAsState().value, vm.roundRoute.collectAsState().value, vm.liveLocation.collectAsState().value,
        vm.liveBearing.collectAsState().value, vm::login, vm::startShift, vm::endShift, vm::startRound, vm::endRound, vm::logout,
        vm::reportIssue, vm::triggerEmergency, vm::refreshStatusNow, vm::clearActionMessage, vm::dismissError, {},
        vm::clearStuckLocalLocationData, vm.locationBacklogWarning.collectAsState().value, vm.specialTrips.collectAsState().value,
        vm::startSpecialTrip, vm.pendingShiftEnd.collectAsState().value, vm.geoWarning.collectAsState().value, vm::clearGeoWarning,
    )

    private fun see(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** A GPS fix near the school, moving at 8 m/s, as the phone's location provider gives it. */
    private fun fix() = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 24.7136; longitude = 46.6753; speed = 8f; accuracy = 5f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    /** Taps the last node with [text] (a dialog's button comes after the screen's). */
    private fun tap(text: String) {
        see(text)
        val node = rule.onAllNodesWithText(text).onLast()
        try { node.performScrollTo() } catch (_: AssertionError) {}
        node.performClick()
    }

    @Test fun shiftAndRoundWithRosterAndMapHeader() {
        tap("بدء الدوام")
        see("الدوام شغّال")
        tap("بداية جولة")
        tap("ابدأ الصباحية (M1)")
        see("الجولة الحالية")
        see("محطة 1 من")
        fix()
        see("كم/س")
        tap("الطلاب")
        see("الطلاب والمحطات")
        see("التالية")
        tap("نهاية جولة")
        see("جولات اليوم: انتهت 1 من 2")
        tap("إنهاء الدوام")
        tap("إنهاء الدوام")
        see("جاهز لبدء الدوام")
    }

    @Test fun specialTripStartsAndEnds() {
        tap("ابدأ الرحلة")
        see("بدء الرحلة الخاصة؟")
        tap("ابدأ الرحلة")
        see("رحلة خاصة")
        tap("إنهاء الرحلة")
        see("إنهاء الرحلة الخاصة؟")
        tap("إنهاء الرحلة")
        see("جاهز لبدء الدوام")
    }

    @Test fun emergencyIsSentAfterConfirm() {
        tap("بدء الدوام")
        tap("طوارئ")
        see("إرسال نداء طوارئ؟")
        tap("تأكيد الطوارئ")
        see("تم إرسال نداء الطوارئ لإدارة المدرسة")
    }
}
