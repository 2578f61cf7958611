/*
 * Runs MainActivity under Robolectric with a Compose test rule against a StubServer that is
 * restarted for each test, and covers the attendant's flows. Those flows are marking pickups and
 * drop-offs then closing the checklist, QR scans from a stored image or a generated code, an NFC
 * tag, a special-trip stop, and logout sending queued marks. Each test first calls the API
 * directly as the driver to open a round or special trip. It then types the school code and
 * attendant credentials through the UI. The outer rule resets the server, camera and stored
 * settings before the activity launches and after it finishes. The helpers poll the semantics tree
 * while advancing the main looper's clock.
 */
package com.elnolin.unified.ui.attendant

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Looper
import java.time.Duration
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.datastore.preferences.core.edit
import com.elnolin.unified.UnifiedApplication
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.dataStore
import com.elnolin.unified.data.DriverAuthRequest
import com.elnolin.unified.data.OpenRoundInstanceRequest
import com.elnolin.unified.data.OpenRoundsRequest
import com.elnolin.unified.data.StartRoundRequest
import com.elnolin.unified.data.StartTripRequest
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import com.elnolin.unified.ui.MainActivity
import com.elnolin.unified.ui.MainActivityTest
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The attendant's jobs from the program's start (MainActivity, school code, login) against the stub server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w420dp-h2000dp")
class AttendantScreenTest {
    /**
     * Typed as UnifiedApplication so the tests can reach its sessionManager and dataStore.
     */
    private val app = ApplicationProvider.getApplicationContext<UnifiedApplication>()
    /**
     * Not annotated as a rule itself: it runs only inside the RuleChain below, so the activity
     * launches after the outer resource's before() has run.
     */
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Set in before(), because the server is restarted there after property initializers have
     * already run; reading it earlier throws.
     */
    private lateinit var url: String
    /**
     * A client built apart from the activity, used to play the driver and to read the server's
     * state directly.
     */
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
    /**
     * The queue of attendant marks not yet sent; tests wait for its count for the current owner to
     * reach zero.
     */
    private val dao = NetworkModule.provideAppDatabase(app).pendingAttendantActionDao()

    /**
     * The ExternalResource is outermost, so its reset wraps the whole life of the activity rather
     * than running inside it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Restarts the server on the shared port; "demo" is the school code the tests later
            // type on screen.
            url = fresh().schoolUrl("demo")
            // frameSource is static and outlives a test, so a bitmap left by a camera test is
            // cleared here.
            ProcessCameraProvider.frameSource = null
            reset()
        }

        // The application reads the stored school as it is made, before any rule: leave none behind.
        override fun after() = reset()
        // Both steps are suspend calls, hence runBlocking inside the synchronous rule callbacks.
        private fun reset() { runBlocking { app.sessionManager.saveServerUrl(""); app.dataStore.edit { it.clear() } } }
    }).around(rule)

    /** The driver starts round M1 (or, [special], trip S1); then the attendant types the school code and logs in. */
    private fun start(special: Boolean = false) {
        // The driver's setup finishes before any UI interaction, so the round already exists when
        // the attendant logs in.
        runBlocking {
            // The driver's id, token and vehicle id come from this login; the !! makes the test
            // fail at once if the server leaves any out.
            val d = api.appLogin(url, AppLoginRequest(username = "driver1", password = "driver123"))
            if (special) {
                api.startSpecialTrip(url, DriverAuthRequest("startSpecialTrip", d.driverId!!, d.token!!, "S1"))
            } else {
                // A round needs a trip: the trip is started for the driver's vehicle and its id is
                // passed to startRound, with no position given.
                val trip = api.startTrip(url, StartTripRequest(driverId = d.driverId!!, token = d.token!!, vehicleId = d.vehicleId!!)).tripId!!
                api.startRound(url, StartRoundRequest(driverId = d.driverId!!, token = d.token!!, tripId = trip, latitude = null, longitude = null))
            }
        }
        // Field 0 is the school code on the first screen; on the login screen that follows, field
        // 0 is the username and field 1 the password.
        type(0, "demo")
        tap("متابعة")
        see("دخول")
        type(0, "attendant1")
        type(1, "attend123")
        tap("دخول")
    }

    /**
     * Waits until at least index + 1 editable fields exist, then replaces the text of the one at
     * index.
     */
    private fun type(index: Int, text: String) {
        await { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        rule.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)
    }

    /** Waits for [done], letting the main looper's clock run (the view model's polls and retries wait on it). */
    private fun await(done: () -> Boolean) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }
    /**
     * The true passed to onAllNodes searches the unmerged tree, so text inside merged nodes such
     * as buttons still matches; exact = false allows a substring match.
     */
    private fun see(text: String, exact: Boolean = false) = await { rule.onAllNodes(hasText(text, !exact), true).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Only enabled, clickable nodes count. It waits for more than i matches and clicks the one at
     * position i in tree order, so i = 1 is the second match.
     */
    private fun tap(text: String, i: Int = 0, exact: Boolean = true) {
        val m = hasText(text, substring = !exact) and hasClickAction() and isEnabled()
        await { rule.onAllNodes(m).fetchSemanticsNodes().size > i }
        rule.onAllNodes(m)[i].performClick()
    }
    private fun openRound() {
        // Matches any clickable node whose text contains the round's code, then waits for a
        // rostered student's name to show.
        tap("M1", exact = false)
        see("سارة أحمد")
    }

    /** What the camera sees: [bitmap], with the camera permission granted. */
    private fun camera(bitmap: Bitmap) {
        // The permission is granted before frames are supplied, so the scan screen can open the
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ProcessCameraProvider.frameSource = bitmap
    }

    /**
     * Marks the first row, then three more rows with another label, then a drop-off, and waits for
     * the queue to empty so the close is not sent ahead of the marks.
     */
    @Test fun openRoundMarkBoardedAndDroppedOffThenCloseTheChecklist() {
        start()
        openRound()
        tap("\u0635\u0639\u062f")
        // Because it + 1 yields 1, 2 and 3, the first match of this label is skipped.
        repeat(3) { tap("\u063a\u0627\u0626\u0628", it + 1) }
        tap("\u0646\u0632\u0644")
        // attendantOwnerKey is only present while the attendant is logged in; the queue is counted
        // for that owner alone.
        await { runBlocking { dao.count(app.sessionManager.attendantOwnerKey()!!) } == 0 }
        tap("إغلاق الكشف")
        tap("تأكيد الإغلاق")
        see("مغلق")
    }

    @Test fun qrImageOfARosteredStudentMarksThem() {
        start()
        openRound()
        // The image is read from the test classpath; use closes the stream once it is decoded.
        camera(javaClass.getResourceAsStream("/stub/qr-101.png").use { BitmapFactory.decodeStream(it) })
        tap("مسح QR")
        see("تم تسجيل صعود: سارة أحمد")
    }

    @Test fun unknownCodeOffersUnscheduledBoarding() {
        start()
        openRound()
        // Encodes a student code that is not on the round's roster into a 200 by 200 matrix. The
        // loop paints a pixel black wherever the matrix bit is set and white elsewhere.
        val m = QRCodeWriter().encode("STU-999", BarcodeFormat.QR_CODE, 200, 200)
        camera(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 200) for (y in 0 until 200) setPixel(x, y, if (m[x, y]) Color.BLACK else Color.WHITE)
        })
        tap("مسح QR")
        see("طالب غير مخصص لهذه الجولة")
    }

    @Test fun nfcTagMarksAStudent() {
        // The hardware flag, the system feature and the enabled state are all set before
        // getDefaultAdapter, so the adapter fetched afterwards is present and enabled.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val adapter = NfcAdapter.getDefaultAdapter(app)
        shadowOf(adapter).setEnabled(true)
        start()
        openRound()
        // A tag dispatched before the screen turns on reader mode would have no callback to reach.
        await { shadowOf(adapter).isInReaderMode }
        val id = byteArrayOf(0x04, 0xA1.toByte(), 0xB2.toByte(), 0xC3.toByte(), 0xD4.toByte(), 0xE5.toByte(), 0xF6.toByte())
        // createMockTag is called by reflection with the id bytes, a one-entry tech list, one
        // empty extras bundle and a cookie of 0.
        val tag = ReflectionHelpers.callStaticMethod<Tag>(
            Tag::class.java, "createMockTag", ClassParameter.from(ByteArray::class.java, id),
            ClassParameter.from(IntArray::class.java, intArrayOf(1)), ClassParameter.from(Array<Bundle>::class.java, arrayOf(Bundle())),
            ClassParameter.from(Long::class.javaPrimitiveType, 0L),
        )
        // Delivers the tag to the reader-mode callback that the round screen registered.
        shadowOf(adapter).dispatchTagDiscovered(tag)
        see("تم تسجيل صعود: سارة أحمد")
    }

    @Test fun specialTripStopClosesAfterMarkingAllPresent() {
        // Starts special trip S1 instead of a round, so the attendant's list shows the trip and
        // its stop.
        start(special = true)
        tap("زيارة المتحف الوطني")
        tap("تسجيل حضور الجميع")
        tap("إغلاق المحطة")
        see("المتحف الوطني", exact = true)
    }

    /**
     * Marks one pickup, goes back and logs out, then checks on the server, through a fresh login
     * as the same attendant, that the mark arrived.
     */
    @Test fun logoutSendsQueuedActionsFirst() {
        start()
        openRound()
        tap("\u0635\u0639\u062f")
        rule.onNodeWithContentDescription("\u0631\u062c\u0648\u0639").performClick()
        tap("\u062e\u0631\u0648\u062c")
        see("سجّل الدخول")
        val roster = runBlocking {
            val token = api.appLogin(url, AppLoginRequest(username = "attendant1", password = "attend123")).token!!
            // Takes the first open round for attendant a1; the driver opened only round M1 in
            // start().
            val round = api.getOpenRounds(url, OpenRoundsRequest(attendantId = "a1", token = token)).rounds!![0]
            api.openRoundInstance(url, OpenRoundInstanceRequest(attendantId = "a1", token = token, roundId = round.roundId)).roster!!
        }
        assertEquals("boarded", roster[0].pickupStatus)
    }

    /**
     * server is static, so every test class that calls fresh() shares it.
     */
    companion object {
        private var server: StubServer? = null

        /** The app reads its platform base once a run: each test gets a fresh stand-in backend at that one address. */
        fun fresh(): StubServer {
            // The port is read from the shared backend each time, so every server started here
            // listens where the app already points.
            val port = MainActivityTest.backend.port()
            (server ?: MainActivityTest.backend).stop()
            // The new server is kept so that the next call stops it rather than the shared
            // backend.
            return StubServer.start(port).also { server = it }
        }
    }
}
