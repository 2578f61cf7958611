/*
 * Tests ParentViewModel against a StubServer, using the real Retrofit ApiService and
 * SessionManager from NetworkModule. login() writes the parent session; after that a model's state
 * moves from NeedsLogin to Status. The tests call view-model actions and poll its StateFlows with
 * await, which idles the main looper between checks so that work posted there runs. Each model
 * made is tracked so that @After can cancel its scope, flush the looper and stop the server. The
 * file also holds post and twoNotificationsFor101, raw JSON helpers that ParentScreenTest uses
 * too.
 */
package com.elnolin.unified.ui.parent

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.ParentLogoutRequest
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import com.elnolin.unified.ui.parent.ParentScreenState.NeedsLogin
import com.elnolin.unified.ui.parent.ParentScreenState.Status
import com.elnolin.unified.ui.toForm
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The parent's jobs through ParentViewModel built as the app builds it, against the stand-in school backend. */
@RunWith(RobolectricTestRunner::class)
class ParentViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Port 0 lets the system choose a free port, so each test instance gets its own server.
     */
    private val server = StubServer.start(0)
    private val url = server.schoolUrl("demo")
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
    /**
     * Clears any parent session left in storage and points the app at this instance's server
     * before any model reads the session.
     */
    private val session = NetworkModule.provideSessionManager(app).also { runBlocking { it.clearParentSession(); it.saveServerUrl(url) } }

    private val models = mutableListOf<ParentViewModel>()

    @After fun stop() {
        // Cancels each model's coroutines first, so none keep calling the server after it stops.
        models.forEach { it.viewModelScope.cancel() }
        // Runs what is queued for the main thread, so no DataStore edit is left waiting on this test's looper.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /**
     * Registers each model in models, so its scope is cancelled after the test.
     */
    private fun model() = ParentViewModel(app, api, session).also { models += it }

    /** The parent login as RootViewModel does it: appLogin, then the children into the session. */
    private fun login() = runBlocking {
        // The reply carries the first child's id and token, plus any linked children.
        val r = api.appLogin(url, AppLoginRequest(username = "1000000001", password = "parent123"))
        // The reply's own child becomes the active one; !! fails the test if the server left out
        // the id or the token.
        session.upsertParentChildAndActivate(r.studentId!!, r.token!!, r.studentName)
        // Linked children are added without changing the active child; a null list adds none.
        r.linkedChildren?.forEach { session.upsertParentChild(it.studentId, it.token, it.studentName) }
        session.saveRole(AppRole.PARENT)
    }

    /**
     * Logs in before building the model, then waits for the first Status, so each test starts from
     * a loaded screen.
     */
    private fun loggedIn(): ParentViewModel = login().let { model() }.also { await(it.state) { s -> s is Status } }

    private fun <T> await(flow: StateFlow<T>, done: (T) -> Boolean): T = await(flow::value, done)

    private fun <T> await(get: () -> T, done: (T) -> Boolean): T {
        // Ten-second deadline; check throws with the latest value, so a timeout shows where the
        // state got stuck.
        val end = System.currentTimeMillis() + 10_000
        while (!done(get())) {
            check(System.currentTimeMillis() < end) { "still ${get()}" }
            // Runs the work queued on the main looper, so state can move on while this thread
            // polls.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return get()
    }

    @Test fun statusLoadsAfterParentLogin() {
        val vm = model()
        // The model is built before login, so its first state is NeedsLogin with the school name;
        // logging in afterwards must move it to Status without any further call.
        assertEquals("مدرسة الأمل النموذجية", (await(vm.state) { it is NeedsLogin } as NeedsLogin).schoolName)
        login()
        assertEquals("سارة أحمد", (await(vm.state) { it is Status } as Status).studentName)
        // Both children, 101 and 102, are in the bar; they are compared as a set, so their order
        // is not fixed.
        assertEquals(setOf("101", "102"), vm.childrenBar.value.children.map { it.studentId }.toSet())
    }

    @Test fun switchingChildLoadsTheOtherChildsStatus() {
        val vm = loggedIn()
        vm.switchChild(vm.childrenBar.value.children.first { it.studentId == "102" })
        await(vm.state) { (it as? Status)?.studentName == "عمر أحمد" }
        // Waits until the bar both marks 102 as active and still lists two children, so a switch
        // that drops a child fails.
        assertEquals("102", await(vm.childrenBar) { it.activeStudentId == "102" && it.children.size == 2 }.activeStudentId)
        // The switch must also be persisted in the session, not just held in the model.
        assertEquals("102", runBlocking { session.getActiveParentStudentId() })
    }

    @Test fun reportedAbsenceShowsAndCancelledOneGoes() {
        val vm = loggedIn()
        // Tomorrow's date in ISO form, which the absence list's date field is compared against.
        val day = LocalDate.now().plusDays(1).toString()
        vm.reportAbsence(day)
        await(vm.absences) { list -> list.map { it.date } == listOf(day) }
        vm.cancelAbsence(day)
        await(vm.absences) { it.isEmpty() }
    }

    @Test fun healthCardSavesAndReloads() {
        val vm = loggedIn()
        vm.loadHealthCard()
        // Waits for the load to finish; the server's card for this child starts with blood type
        // O+.
        val card = await(vm.healthCard) { it?.loading == false }!!
        assertEquals("O+", card.health?.bloodType)
        // The starting value differs from null, so assertNull proves the callback ran and passed
        // null.
        var result: String? = "none"
        vm.saveHealthCard(toForm(card.health).copy(bloodType = "A+")) { result = it }
        await(vm.healthCard) { it?.saving == false && it.health?.bloodType == "A+" }
        assertNull(result)
        // Reloading from the server confirms the new blood type was stored, not just kept in
        // memory.
        vm.loadHealthCard()
        assertEquals("A+", await(vm.healthCard) { it?.loading == false }!!.health?.bloodType)
    }

    @Test fun notificationsAreMarkedSeenDeletedAndCleared() {
        twoNotificationsFor101(url)
        val vm = loggedIn()
        // With the seeded notifications, the unseen flag turns true once the model has checked
        // after login.
        await(vm.hasUnseenNotifications) { it }
        vm.loadNotifications()
        val two = await(vm.notifications) { it.size == 2 }
        // Loading the list clears the unseen flag.
        await(vm.hasUnseenNotifications) { !it }
        // The seen marker saved for child 101 must equal the createdAt of the first listed
        // notification.
        await({ runBlocking { session.getParentChildren().first { it.studentId == "101" }.lastSeenNotifAt } }) { it == two[0].createdAt }
        vm.deleteNotification(two[0].id)
        // Deleting the first notification leaves exactly the second one, matched by id.
        assertEquals(listOf(two[1].id), await(vm.notifications) { it.size == 1 }.map { it.id })
        vm.clearAllNotifications()
        await(vm.notifications) { it.isEmpty() }
    }

    @Test fun addedChildShowsNoneOfTheOtherChildsNotifications() {
        twoNotificationsFor101(url)
        val vm = loggedIn()
        vm.loadNotifications()
        await(vm.notifications) { it.size == 2 }
        // Adds a third child, 103, with its own login; the bar must then mark 103 as active.
        vm.addChild("1100000103", "student103")
        await(vm.childrenBar) { it.activeStudentId == "103" }
        // Checked as soon as 103 is active: the list must be empty, so 101's notifications did not
        // carry over.
        assertEquals(emptyList<Any>(), vm.notifications.value)
    }

    @Test fun unauthorizedReplyEndsTheSession() {
        // A test WorkManager is set up before the model is built and before the unauthorized path
        // runs.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val vm = loggedIn()
        // Logs the active child out on the server directly, so the server no longer accepts the
        // token the app still holds.
        runBlocking { session.getActiveParentChild()!!.let { api.parentLogout(url, ParentLogoutRequest(studentId = it.studentId, parentToken = it.token)) } }
        vm.refreshStatus()
        // The refused status request must send the model back to NeedsLogin, remove the stored
        // active child and empty the bar.
        await(vm.state) { it is NeedsLogin }
        assertNull(runBlocking { session.getActiveParentChild() })
        assertEquals(emptyList<Any>(), vm.childrenBar.value.children)
    }
}

/**
 * Posts raw JSON to url and parses the reply as an object; body!! throws if there is no body, and
 * use closes the response.
 */
internal fun post(url: String, json: String): JsonObject = OkHttpClient().newCall(
    Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build()
).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

/** Student 101's parents get two notifications: the driver opens round M1, the attendant marks 101 boarded, then absent. */
internal fun twoNotificationsFor101(url: String) {
    val d = post(url, """{"action":"appLogin","username":"driver1","password":"driver123"}""")
    // The driver id and token as a JSON fragment that is spliced into each driver request.
    val dAuth = """"driverId":"d1","token":"${d["token"].asString}""""
    val trip = post(url, """{"action":"startTrip",$dAuth,"vehicleId":"v1"}""")["tripId"].asString
    val round = post(url, """{"action":"startRound",$dAuth,"tripId":"$trip","roundCode":"M1"}""")["roundId"].asString
    // The same kind of fragment for the attendant, after the attendant's own login.
    val aAuth = """"attendantId":"a1","token":"${post(url, """{"action":"appLogin","username":"attendant1","password":"attend123"}""")["token"].asString}""""
    val inst = post(url, """{"action":"openRoundInstance",$aAuth,"roundId":"$round"}""")["roundInstanceId"].asString
    // Two status changes for 101, boarded and then absent, which the callers expect to produce two
    // notifications.
    for (st in listOf("boarded", "absent")) post(url, """{"action":"setPickupStatus",$aAuth,"roundInstanceId":"$inst","studentId":"101","status":"$st"}""")
}
