/*
 * Walks MainActivity's start-up flow under Robolectric against one local stub server. It covers
 * entering a school code, logging in as each role, the expired-subscription banner, and handing a
 * downloaded update to the installer. The outer rule empties the stored school and session before
 * and after each test. It first touches backend, so the server is running and the platform base
 * property is set before the app reads it. see waits for text to appear, and type and the clicks
 * find fields and buttons by position and label.
 */
package com.elnolin.unified.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.elnolin.unified.data.dataStore
import com.elnolin.unified.stub.StubServer
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.elnolin.unified.UnifiedApplication
import com.elnolin.unified.update.AppUpdater
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start, from MainActivity with the stand-in backend: school code, login, each role's screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // The application is made before any rule and reads the stored school at once: start and
        // leave each test with no school and no session.
        override fun before() = reset()
        override fun after() = reset()

        private fun reset() {
            // Reading the lazy backend starts the server and sets the property the first time it
            // is used.
            backend
            val app = ApplicationProvider.getApplicationContext<UnifiedApplication>()
            // An empty server URL and a cleared DataStore leave the app with no school and no
            // login.
            runBlocking { app.sessionManager.saveServerUrl(""); app.dataStore.edit { it.clear() } }
        }
    }).around(compose)

    /**
     * With substring = true, a label inside a longer text also counts; fails after 10 s.
     */
    private fun see(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The index counts editable fields in screen order: 0 is the first field and 1 is the second.
     */
    private fun type(index: Int, text: String) = compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    private fun enterSchool(code: String) {
        see("متابعة")
        type(0, code)
        // Scrolls first, since the button may lie below the visible part of the screen.
        compose.onNodeWithText("متابعة").performScrollTo().performClick()
    }

    private fun login(user: String, password: String) {
        see("دخول")
        type(0, user)
        type(1, password)
        // [0] picks the first node with this label, since the label may appear more than once on
        // screen.
        compose.onAllNodesWithText("دخول")[0].performScrollTo().performClick()
    }

    @Test fun schoolCodeThenLoginErrors() {
        // An unknown code shows an error and keeps the school form, so the next enterSchool can
        // try again.
        enterSchool("nope")
        see("كود المدرسة غير صحيح")
        enterSchool("demo")
        see("مدرسة الأمل النموذجية")
        login("driver1", "wrong")
        see("اسم المستخدم أو كلمة المرور غير صحيحة")
    }

    @Test fun driverLoginReachesTheDriverScreen() {
        enterSchool("demo")
        login("driver1", "driver123")
        see("بدء الدوام")
    }

    @Test fun parentLoginReachesTheParentScreen() {
        enterSchool("demo")
        login("1000000001", "parent123")
        see("سارة أحمد")
    }

    @Test fun attendantLoginReachesItsScreenAndLogoutReturnsToTheLogin() {
        enterSchool("demo")
        login("attendant1", "attend123")
        see("خروج")
        compose.onNodeWithText("خروج").performClick()
        see("سجّل الدخول")
    }

    @Test fun expiredSubscriptionShowsTheBanner() {
        enterSchool("expired")
        login("driver1", "driver123")
        see("الخدمة متوقفة مؤقتاً")
        // The banner is a strip over the top: the login form stays below it, in sight.
        val banner = compose.onNodeWithText("الخدمة متوقفة مؤقتاً", substring = true).fetchSemanticsNode().layoutInfo.parentInfo!!.coordinates
        // The strip's bottom edge must be above the top of the first text field.
        assertTrue(banner.boundsInRoot().bottom < compose.onAllNodes(hasSetTextAction())[0].fetchSemanticsNode().boundsInRoot.top)
    }

    @Test fun updateIsHandedToTheInstaller() {
        val app = ApplicationProvider.getApplicationContext<UnifiedApplication>()
        // The file's content does not matter, since the test checks only the started intent's MIME
        // type and the manifest's permission.
        val apk = File(app.cacheDir, "updates/update.apk").apply { parentFile?.mkdirs(); writeBytes(byteArrayOf(1)) }
        AppUpdater.install(app, apk)
        // The started activity's type is the APK MIME type that the package installer handles.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
        // The manifest must request REQUEST_INSTALL_PACKAGES, which Android 8 and later require
        // before an app can start a package install.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(Manifest.permission.REQUEST_INSTALL_PACKAGES in requested)
    }

    companion object {
        /** One stand-in backend for the run; the platform base points at it before the app reads it. */
        val backend: StubServer by lazy {
            // Port 0 picks a free port. The property is set here, before any app code reads it,
            // which is why the rule touches backend first.
            StubServer.start(0).also { System.setProperty("unified.platform.base", it.baseUrl()) }
        }
    }
}
