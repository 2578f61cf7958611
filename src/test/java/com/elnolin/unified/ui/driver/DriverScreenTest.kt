package com.elnolin.unified.ui.driver

import android.Manifest
import android.app.NotificationManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elnolin.unified.UnifiedApplication
import com.elnolin.unified.data.LocationPoint
import com.elnolin.unified.data.dataStore
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.service.DriverSessionEnd
import com.elnolin.unified.service.LocationTrackingService
import com.elnolin.unified.service.TrackingHealth
import com.elnolin.unified.stub.StubServer
import com.elnolin.unified.ui.MainActivity
import com.elnolin.unified.ui.attendant.AttendantScreenTest
import com.google.gson.JsonObject
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.util.ReflectionHelpers

/** The driver's jobs from the program's start (MainActivity, school code, driver login) against the stub server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w420dp-h1400dp")
class DriverScreenTest {
    private val app = ApplicationProvider.getApplicationContext<UnifiedApplication>()
    private val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var server: StubServer

    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            server = AttendantScreenTest.fresh()
            reset()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS)
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
            shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            fix()
        }

        // The application reads the stored school as it is made, before any rule: leave none behind; and a backend up,
        // and no 20 s check gap on this test's clock for the next test's.
        override fun after() { reset(); AttendantScreenTest.fresh(); noCheckGap() }
        private fun reset() { runBlocking { app.sessionManager.saveServerUrl(""); app.dataStore.edit { it.clear() } } }
    }).around(rule)

    /** A GPS fix near the school, moving at 8 m/s, as the phone's location provider gives it. */
    private fun fix() = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 24.7136; longitude = 46.6753; speed = 8f; accuracy = 5f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    /** Waits for [done], letting the main looper's clock run. */
    private fun await(done: () -> Boolean) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }
    private fun see(text: String) = await { rule.onAllNodes(hasText(text, substring = true), true).fetchSemanticsNodes().isNotEmpty() }

    /** Taps the last enabled node with [text] (a dialog's button comes after the screen's). */
    private fun tap(text: String) {
        await { rule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        val node = rule.onAllNodes(hasText(text) and hasClickAction()).onLast()
        try { node.performScrollTo() } catch (_: AssertionError) {}
        node.performClick()
    }

    private fun type(index: Int, text: String) {
        await { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        rule.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)
    }

    /** School code "demo", then driver1's login: the driver's home. */
    private fun login() {
        type(0, "demo")
        tap("متابعة")
        see("دخول")
        type(0, "driver1")
        type(1, "driver123")
        tap("دخول")
        see("جاهز لبدء الدوام")
    }

    private fun noCheckGap() = ReflectionHelpers.setStaticField(DriverSessionEnd::class.java, "lastConfirmAtElapsed", 0L)

    private fun school() = ReflectionHelpers.getField<Map<String, Any>>(server, "schools")["demo"]!!

    /** What the stub server recorded as reports of [action]. */
    private fun reports(action: String): List<JsonObject> =
        ReflectionHelpers.getField<List<JsonObject>>(school(), "reports").filter { it["kind"]?.asString == action }

    @Test fun shiftAndRoundWithRosterAndMapHeader() {
        login()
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
        see("إنهاء الدوام؟")
        tap("إنهاء الدوام")
        see("جاهز لبدء الدوام")
    }

    /** Where the first node matching [m] lies on the screen, once it shows. */
    private fun bounds(m: SemanticsMatcher) = await { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        .let { rule.onAllNodes(m).onFirst().fetchSemanticsNode().boundsInRoot }

    @Test fun markersAndArrowsSitOnTheSideTheirCoordinatesSay() {
        login()
        tap("بدء الدوام")
        tap("بداية جولة")
        tap("ابدأ الصباحية (M1)")
        see("الجولة الحالية")
        fix()
        see("كم/س")
        // Layla's home is on the map, west of the bus at its centre; Sara's is off it to the east, Layla's then to the west.
        val width = rule.onRoot().fetchSemanticsNode().boundsInRoot.width
        val bus = bounds(hasContentDescription("الباص"))
        val layla = bounds(hasContentDescription("ليلى خالد"))
        assertTrue("$layla $bus", layla.left >= 0f && layla.right < bus.left)
        rule.onAllNodes(hasText("سارة ·", substring = true)).onFirst().performClick()
        val arrow = bounds(hasText("ليلى ·", substring = true))
        assertTrue("$arrow", arrow.left >= 0f && arrow.right < width / 2)
    }

    @Test fun specialTripStartsAndEnds() {
        login()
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
        login()
        tap("بدء الدوام")
        tap("طوارئ")
        see("إرسال نداء طوارئ؟")
        tap("تأكيد الطوارئ")
        see("تم إرسال نداء الطوارئ لإدارة المدرسة")
        assertEquals(1, reports("emergency").size)
    }

    @Test fun collisionAlertCancelledSendsNoReport() {
        login()
        tap("بدء الدوام")
        see("الدوام شغّال")
        // The tracking service the shift started, run here; then a hard jolt.
        val service = Robolectric.buildService(LocationTrackingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val sensors = app.getSystemService(SensorManager::class.java)!!
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            floatArrayOf(27f, 0f, 0f)).build())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { notifications.getNotification(1004) != null }
        // The alert's full-screen intent opens the collision screen over the app.
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        val screen = Robolectric.buildActivity(CollisionConfirmActivity::class.java,
            shadowOf(notifications.getNotification(1004).fullScreenIntent).savedIntent).setup()
        see("احتمال تصادم")
        tap("إلغاء الإنذار الخاطئ")
        val cancel = shadowOf(app).nextStartedService
        assertEquals("com.elnolin.unified.action.CANCEL_COLLISION", cancel.action)
        assertTrue(screen.get().isFinishing)
        service.withIntent(cancel).startCommand(0, 2)
        await { notifications.getNotification(1004) == null }
        // Past the 12 s window: no report.
        Thread.sleep(13_000)
        assertTrue(reports("reportPossibleCollision").isEmpty())
        service.destroy()
    }

    @Test fun logoutWithUnsentPointsAsksFirst() {
        login()
        val owner = runBlocking { app.sessionManager.driverOwnerKey()!! }
        runBlocking {
            NetworkModule.provideAppDatabase(app).locationDao().insert(LocationPoint(tripId = "T0", latitude = 24.7, longitude = 46.6,
                speedMetersPerSecond = 0f, timestampEpochMillis = System.currentTimeMillis(), owner = owner))
        }
        rule.onAllNodes(hasContentDescription("تسجيل الخروج")).onLast().performClick()
        see("توجد بيانات لم تُرفع")
        tap("إلغاء")
        await { rule.onAllNodes(hasText("توجد بيانات لم تُرفع")).fetchSemanticsNodes().isEmpty() }
        assertNotNull(runBlocking { app.sessionManager.getDriverToken() })
    }

    @Test fun sessionEndedByTheServerShowsItsScreenThenTheLogin() {
        login()
        tap("بدء الدوام")
        see("الدوام شغّال")
        // The school ends the login (as the admin does); the 20 s between checks counts on this test's clock alone.
        synchronized(school()) { ReflectionHelpers.getField<MutableMap<String, Any>>(school(), "sessions").clear() }
        noCheckGap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45)) // the status poll's turn
        see("انتهت الجلسة على هذا الهاتف")
        tap("تسجيل الدخول من جديد")
        see("تغيير المدرسة")
    }

    @Test fun pointsKeptWhileTheServerIsDownShowOnTheMap() {
        login()
        tap("بدء الدوام")
        tap("بداية جولة")
        tap("ابدأ الصباحية (M1)")
        see("الجولة الحالية")
        // The tracking service the shift started, run here: a fix reaches the server, then the server goes down and
        // points stay on the phone.
        val sent = TrackingHealth.snapshot.value.lastSendOkAt
        val service = Robolectric.buildService(LocationTrackingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        fix()
        await { TrackingHealth.snapshot.value.lastSendOkAt != sent }
        server.stop()
        val owner = runBlocking { app.sessionManager.driverOwnerKey()!! }
        val dao = NetworkModule.provideAppDatabase(app).locationDao()
        runBlocking { repeat(3) { dao.insert(LocationPoint(tripId = "T0", latitude = 24.7, longitude = 46.6, speedMetersPerSecond = 0f,
            timestampEpochMillis = System.currentTimeMillis() + it, owner = owner)) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91)) // past the last answer's 90 s
        see("النقاط محفوظة على الهاتف (${runBlocking { dao.unsyncedCount(owner) }})")
        service.destroy()
    }
}
