/*
 * Drives the parent flow end to end in Robolectric through MainActivity's Compose UI against a
 * school server. Each test enters the school code and parent login through start(), then acts on
 * the screen and waits for text to appear or disappear. The rule chain clears stored settings
 * around every test, and it is the outer rule, so the reset runs before the activity launches and
 * again after it finishes. Waits go through count and see, which poll semantics nodes for up to
 * ten seconds so that server loads settle before the next step. Two tests also call the server
 * directly through post, to seed data or to read it back.
 */
package com.elnolin.unified.ui.parent

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.elnolin.unified.UnifiedApplication
import com.elnolin.unified.data.dataStore
import com.elnolin.unified.ui.MainActivity
import com.elnolin.unified.ui.attendant.AttendantScreenTest
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The parent's jobs from MainActivity with the stand-in backend: school code "demo", the parent's login, then the screen. */
@RunWith(RobolectricTestRunner::class)
class ParentScreenTest {
    /**
     * This is the inner rule of the chain below, so MainActivity starts only after before() has
     * set url and reset storage.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Set in before() for each test; it is the school URL that post and twoNotificationsFor101 use
     * for direct server calls.
     */
    private lateinit var url: String

    // A fresh stand-in backend at the run's one platform address, no school and no session, for each test.
    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // The URL for school code "demo" on the server that AttendantScreenTest.fresh()
            // returns.
            url = AttendantScreenTest.fresh().schoolUrl("demo")
            reset()
        }

        // The application reads the stored school as it is made, before any rule: leave none behind.
        override fun after() = reset()
        private fun reset() {
            val app = ApplicationProvider.getApplicationContext<UnifiedApplication>()
            // Overwrites the saved server URL and clears every DataStore key, so no school or
            // session from an earlier test reaches the next app start.
            runBlocking { app.sessionManager.saveServerUrl(""); app.dataStore.edit { it.clear() } }
        }
    }).around(compose)

    /**
     * Counts the semantics nodes whose text matches, giving 0 when there are none; tests use it to
     * wait for text to appear and also to disappear.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Polls until at least times nodes show the text and fails after 10 000 ms; times = 2 waits
     * for a name that is shown in two places.
     */
    private fun see(text: String, times: Int = 1) = compose.waitUntil(10_000) { count(text) >= times }

    /**
     * Scrolls first so that a button below the fold of a scrolling column can still be clicked.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** School code, then the parent's national id and password; the first child shows in the bar and the hero card. */
    private fun start() {
        see("متابعة")
        // At this step the only editable field takes the school code.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("demo")
        tap("متابعة")
        see("دخول")
        // On the login step the first editable field takes the national id and the second takes
        // the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("1000000001")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("parent123")
        // onNodeWithText fails when more than one node carries the text, so index 0 picks the
        // first match.
        compose.onAllNodesWithText("دخول")[0].performScrollTo().performClick()
        // Two matches of the first child's name mean both the bar and the status card have loaded,
        // so the login round trip is done.
        see("سارة أحمد", 2)
    }

    @Test fun statusShowsTheChildAndSwitchingShowsTheOther() {
        start()
        see("لم يصعد الباص بعد")
        compose.onNodeWithText("عمر أحمد").performClick()
        see("عمر أحمد", 2)
        // After the switch, the first child's name must fall to one match, which shows the status
        // card no longer displays it.
        compose.waitUntil(10_000) { count("سارة أحمد") == 1 }
    }

    @Test fun absenceReportedShowsAndCancels() {
        start()
        tap("إبلاغ غياب")
        tap("اختيار التاريخ")
        val today = LocalDate.now()
        // The date picker labels each day as a US long date, so a substring match on today's label
        // selects today's cell.
        compose.onNode(hasText(today.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)), substring = true)).performClick()
        compose.onNodeWithText("تأكيد").performClick()
        see("غيابات مجدولة")
        // The scheduled list shows the date in ISO yyyy-MM-dd form, which is what
        // LocalDate.toString() gives.
        see(today.toString())
        tap("إلغاء")
        // Cancelling the only absence removes the whole section heading, not just the row.
        compose.waitUntil(10_000) { count("غيابات مجدولة") == 0 }
    }

    @Test fun healthCardSaves() {
        start()
        tap("الكرت الصحي")
        see("حفظ الكرت الصحي")
        tap("حفظ الكرت الصحي")
        see("تم حفظ الكرت الصحي")
    }

    @Test fun notificationIsDeleted() {
        // Seeds two notifications for student 101 before login, so they are already waiting when
        // the screen opens.
        twoNotificationsFor101(url)
        start()
        compose.onNodeWithContentDescription("الإشعارات").performClick()
        // There is one delete button per listed notification.
        val deletes = { compose.onAllNodesWithContentDescription("حذف").fetchSemanticsNodes().size }
        compose.waitUntil(10_000) { deletes() == 2 }
        compose.onAllNodesWithContentDescription("حذف")[0].performClick()
        // One fewer delete button shows that the clicked notification left the list.
        compose.waitUntil(10_000) { deletes() == 1 }
    }

    /**
     * NATIVE graphics mode gives Bitmap a real encoder, which the PNG written below needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE) @Test fun photoPickedForOneChildIsUploadedAndStaysWithIt() {
        start()
        tap("صورة الطالب")
        tap("اختيار")
        // Writes a 40×30 PNG into the cache directory, to be returned as the picked image.
        val png = File(compose.activity.cacheDir, "p.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = shadowOf(compose.activity)
        // Answers the picker intent the screen launched, with RESULT_OK and the file's URI.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        see("تم حفظ الصورة")
        // Logs in directly to get a token for reading back what the app uploaded for child 101.
        val me = post(url, """{"action":"parentLogin","nationalId":"1000000001","password":"parent123"}""")["token"].asString
        val stored = post(url, """{"action":"parentGetPhoto","studentId":"101","parentToken":"$me"}""")["photoData"]
        // The server must hold the photo as a data: URI of an image type.
        assertTrue(stored.asString.startsWith("data:image/"))
        compose.onNodeWithText("عمر أحمد").performClick()
        see("عمر أحمد", 2)
        assertEquals(0, count("صورة الطالب (اختياري)"))
    }

    @Test fun logoutReturnsToTheLogin() {
        start()
        compose.onNodeWithContentDescription("القائمة").performClick()
        compose.onNodeWithText("تسجيل خروج").performClick()
        // Logout gets up to 15 000 ms, and the login prompt is matched as a substring, so it may
        // sit inside a longer text.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("سجّل الدخول", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
