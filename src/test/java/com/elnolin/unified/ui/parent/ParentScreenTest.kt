package com.elnolin.unified.ui.parent

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import com.elnolin.unified.ui.theme.ElnoLinTheme
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ParentScreenTest {
    @get:Rule val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.start(0)
    private val url = server.schoolUrl("demo")
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
    private val session = NetworkModule.provideSessionManager(app)

    @After fun stop() = server.stop()

    private fun start() {
        runBlocking {
            session.clearParentSession()
            session.saveServerUrl(url)
            val r = api.appLogin(url, AppLoginRequest(username = "1000000001", password = "parent123"))
            session.upsertParentChildAndActivate(r.studentId!!, r.token!!, r.studentName)
            r.linkedChildren?.forEach { session.upsertParentChild(it.studentId, it.token, it.studentName) }
            session.saveRole(AppRole.PARENT)
        }
        val vm = ParentViewModel(app, api, session)
        rule.setContent { ElnoLinTheme { ParentApp(vm) {} } }
        see("سارة أحمد", 2)
    }

    private fun see(text: String, count: Int = 1) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().size >= count }

    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test fun statusShowsTheChildAndSwitchingShowsTheOther() {
        start()
        see("لم يصعد الباص بعد")
        rule.onNodeWithText("عمر أحمد").performClick()
        see("عمر أحمد", 2)
        see("لا توجد جولة الآن")
    }

    @Test fun absenceReportedShowsAndCancels() {
        start()
        tap("إبلاغ غياب")
        tap("اختيار التاريخ")
        val today = LocalDate.now()
        rule.onNode(hasText(today.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)), substring = true)).performClick()
        rule.onNodeWithText("تأكيد").performClick()
        see(today.toString())
        tap("إلغاء")
        rule.waitUntil(10_000) { count(today.toString()) == 0 }
    }

    @Test fun healthCardSaves() {
        start()
        tap("الكرت الصحي")
        see("حفظ الكرت الصحي")
        tap("حفظ الكرت الصحي")
        see("تم حفظ الكرت الصحي")
    }

    @Test fun notificationIsDeleted() {
        twoNotificationsFor101(url)
        start()
        rule.onNodeWithContentDescription("الإشعارات").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("حذف").fetchSemanticsNodes().size == 2 }
        rule.onAllNodesWithContentDescription("حذف")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("حذف").fetchSemanticsNodes().size == 1 }
    }

    @Test fun logoutReturnsToTheLogin() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        start()
        rule.onNodeWithContentDescription("القائمة").performClick()
        rule.onNodeWithText("تسجيل خروج").performClick()
        see("الرقم الوطني للطالب")
    }
}
