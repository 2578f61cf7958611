/*
 * Receives Firebase Cloud Messaging traffic. Incoming messages become local high-priority
 * notifications, and a refreshed push token is re-registered with the backend for every role that
 * has stored credentials. Hilt injects ApiService and SessionManager through the generated
 * Hilt_FcmService base.
 */
package com.elnolin.unified.service

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AttendantRegisterPushTokenRequest
import com.elnolin.unified.data.DriverRegisterPushTokenRequest
import com.elnolin.unified.data.RegisterPushTokenRequest
import com.elnolin.unified.data.SessionManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FcmService : Hilt_FcmService() {
    @Inject lateinit var apiService: ApiService
    @Inject lateinit var sessionManager: SessionManager

    /** Posts a notification with the given title and body. */
    private fun postNotification(title: String, body: String) {
        // Guard POST_NOTIFICATIONS permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            androidx.core.content.ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        // Uses the same channel id as BootReceiver's resume notification, so both kinds of alert
        // share one channel.
        val notification = NotificationCompat.Builder(this, "child_status_channel_v2")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title).setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_EVENT)
            .setAutoCancel(true).build()
        // Using the current time in milliseconds, cut to an Int, as the id gives posts in
        // different milliseconds separate ids, so new messages stack instead of replacing each
        // other.
        NotificationManagerCompat.from(this)
            .notify(System.currentTimeMillis().toInt(), notification)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val notification = message.notification
        // The title comes first from the notification payload, then from the data map's "title"
        // key, then from a fixed default.
        val title = notification?.title
            ?: message.data["title"]
            ?: "تحديث من مدرستي"
        // The body has no default: for example, a data-only message with a "title" key but no
        // "body" posts nothing.
        val body  = notification?.body
            ?: message.data["body"]
            ?: return

        postNotification(title, body)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Re-register the new push token for every signed-in role.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // Without a saved server URL no role is registered at all; the coroutine simply ends.
            val serverUrl = sessionManager.getServerUrl() ?: return@launch
            val children = sessionManager.getParentChildren()
            for (child in children) {
                // Each child is registered separately and its failure is ignored, so one failed
                // request does not stop the others.
                try {
                    apiService.parentRegisterPushToken(serverUrl, RegisterPushTokenRequest(studentId = child.studentId, parentToken = child.token, fcmToken = token))
                } catch (_: Exception) {}
            }
            val attendantId = sessionManager.getAttendantId(); val attendantToken = sessionManager.getAttendantToken()
            // The attendant and driver registrations each need both an id and a token, and they
            // run after the parent loop within the same coroutine.
            if (attendantId != null && attendantToken != null) {
                try {
                    apiService.attendantRegisterPushToken(serverUrl, AttendantRegisterPushTokenRequest(attendantId=attendantId, token=attendantToken, fcmToken=token))
                } catch (_: Exception) {}
            }
            val driverId = sessionManager.getDriverId(); val driverToken = sessionManager.getDriverToken()
            if (driverId != null && driverToken != null) {
                try {
                    apiService.driverRegisterPushToken(serverUrl, DriverRegisterPushTokenRequest(driverId=driverId, token=driverToken, fcmToken=token))
                } catch (_: Exception) {}
            }
        }
    }
}
