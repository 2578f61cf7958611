/*
 * Checks three entry points that the system calls: a push message posting a notification, a new
 * push token being registered for the signed-in parent, and the boot broadcast restarting driver
 * tracking from the stored session. Each test builds the real component under Robolectric, and a
 * local stub server answers the API calls. awaitUntil drains the main looper until an asynchronous
 * result shows up or 5 s pass.
 */
package com.elnolin.unified.service

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppLoginRequest
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.RegisterPushTokenRequest
import com.elnolin.unified.di.NetworkModule
import com.elnolin.unified.stub.StubServer
import com.google.firebase.messaging.RemoteMessage
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages and boot resume, through the components as Android starts them (Hilt injects them). */
@RunWith(RobolectricTestRunner::class)
class PushAndBootTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.start(0)
    private val url = server.schoolUrl("demo")
    private val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
    private val session = NetworkModule.provideSessionManager(app)

    @After fun stop() = server.stop()

    private fun awaitUntil(done: () -> Boolean) {
        // Polls every 20 ms and drains the main looper each time; fails with "timed out" after 5
        // s.
        val end = System.currentTimeMillis() + 5_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun aPushedMessagePostsItsNotification() {
        // Grants the notification permission that Android 13 and later require before an app can
        // post.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // create() runs the service's onCreate, so its fields are ready before onMessageReceived
        // is called directly.
        val fcm = Robolectric.buildService(FcmService::class.java).create().get()
        // The gcm.n.* keys make up the notification part of the message, so the message carries a
        // title and a body.
        fcm.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "صعد الطالب", "gcm.n.body" to "سارة في الحافلة")))
        // single() fails if the message posts no notification or more than one.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("سارة في الحافلة", shadowOf(posted).contentText)
    }

    @Test fun aNewTokenIsSentForTheSignedInParent() = runBlocking {
        val login = api.appLogin(url, AppLoginRequest(username = "1000000001", password = "parent123"))
        session.saveServerUrl(url)
        // Clears any earlier parent, so that the only child stored is this login's.
        session.clearParentSession()
        session.upsertParentChildAndActivate(login.studentId!!, login.token!!, login.studentName)
        val fcm = Robolectric.buildService(FcmService::class.java).create().get()
        val sent = CopyOnWriteArrayList<Any>()
        val real = fcm.apiService
        // Records each call's second argument, which is the request body in these calls, and
        // forwards the call to the real service.
        fcm.apiService = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, args ->
            sent += args[1]
            try { m.invoke(real, *args) } catch (e: InvocationTargetException) { throw e.targetException }
        } as ApiService
        fcm.onNewToken("token-42")
        awaitUntil { sent.any { it is RegisterPushTokenRequest } }
        // Compares the data class's toString, so the action name, student id, parent token and
        // push token must all match.
        assertEquals("RegisterPushTokenRequest(action=parentRegisterPushToken, studentId=${login.studentId}, parentToken=${login.token}, fcmToken=token-42)", sent.filterIsInstance<RegisterPushTokenRequest>().single().toString())
    }

    @Test fun bootWithAStoredDriverShiftStartsTracking() = runBlocking {
        // Stores a driver login, an active trip, a shift start of now and the driver role: the
        // state the boot handling reads.
        session.saveDriverLogin("t", "d1", "v1")
        session.setDriverActiveTrip("trip-1")
        session.setDriverShiftStart(System.currentTimeMillis())
        session.saveRole(AppRole.DRIVER)
        // Robolectric delivers the broadcast to the receivers declared for BOOT_COMPLETED.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The service start comes asynchronously, so this waits until one has been queued.
        awaitUntil { shadowOf(app).peekNextStartedService() != null }
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService::class.java.name, started.component!!.className)
    }
}
