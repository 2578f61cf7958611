/*
 * Resumes location tracking after the device boots or the app package is replaced, for a driver
 * and for an attendant, each on its own. onReceive fetches SessionManager through a Hilt entry
 * point and holds the broadcast open with goAsync. It then runs resumeDriver and then
 * resumeAttendant on an IO coroutine. Each resume step checks the saved session and starts its
 * tracking service. If starting the service throws, it posts a tap-to-open notification through
 * showResumeNotification instead.
 */
package com.elnolin.unified.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.ui.MainActivity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Re-starts live-location tracking automatically when the system boots (or
 * when the app is updated), so location updates resume without the user
 * having to open the app.
 */
class BootReceiver : BroadcastReceiver() {

    /**
     * Compares calendar year and day-of-year in the device's default time zone, so this is a
     * calendar-day check, not a 24-hour window; a shift started at 23:50 yesterday is not today
     * even ten minutes later.
     */
    private fun isToday(timestampMs: Long): Boolean {
        val start = java.util.Calendar.getInstance().apply { timeInMillis = timestampMs }
        val today = java.util.Calendar.getInstance()
        return start.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR) &&
               start.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR)
    }

    companion object {
        private const val RESUME_NOTIFICATION_ID = 1010

        /**
         * Shown when the tracking service could not be started from the
         * background. Tapping it opens the app so tracking can be resumed.
         */
        fun showResumeNotification(context: Context, isAttendant: Boolean = false) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes the driver and attendant notifications
            // share one PendingIntent, which is harmless because both open MainActivity the same
            // way; a mutability flag must be given when targeting Android 12 or later.
            val tapIntent = PendingIntent.getActivity(
                context, 0,
                Intent(context, com.elnolin.unified.ui.MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(context, "child_status_channel_v2")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(if (isAttendant) "كشف الجولة ما زال مفتوحاً" else "دوامك ما زال مفتوحاً")
                .setContentText(if (isAttendant) "اضغطي لاستئناف تتبّع الموقع بعد إعادة تشغيل الجوال" else "اضغط لاستئناف تتبّع الموقع بعد إعادة تشغيل الجوال")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(tapIntent)
                .build()
            try {
                // Driver and attendant use different ids (1010 and 1011), so both notifications
                // can be on screen at once, while repeated calls for the same role replace the
                // earlier one; a missing notification permission is swallowed and nothing is
                // shown.
                NotificationManagerCompat.from(context).notify(if (isAttendant) 1011 else RESUME_NOTIFICATION_ID, notification)
            } catch (e: SecurityException) { /* notifications permission denied */ }
        }
    }

    /** Hilt entry point for services/receivers that are not ViewModels. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface BootEntryPoint {
        fun sessionManager(): SessionManager
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast action is ignored, so no session reads or service starts happen for
        // it.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED &&
            intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return

        val appContext = context.applicationContext
        val sessionManager = EntryPointAccessors.fromApplication(
            appContext, BootEntryPoint::class.java
        ).sessionManager()

        // goAsync() keeps the receiver alive while the session is read.
        val pendingResult = goAsync()

        // The finally block calls finish even if a SessionManager read throws, so the pending
        // broadcast is always released.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                resumeDriver(context, sessionManager)
                // The attendant step runs after the driver step whether or not the driver was
                // resumed, so a device holding both sessions resumes both.
                resumeAttendant(context, sessionManager)
            } finally {
                pendingResult.finish()
            }
        }
    }

    private suspend fun resumeDriver(context: Context, sessionManager: SessionManager) {
        // A driver with no active trip or no saved token is skipped quietly, without any
        // notification.
        val tripId = sessionManager.getDriverActiveTripId() ?: return
        if (sessionManager.getDriverToken() == null) return

        // Only resume if the shift was started today — stale overnight sessions should not auto-start
        val shiftStart = sessionManager.getDriverShiftStart()
        // A missing shift start does not block resuming; only a start time that is known and falls
        // on another day does.
        if (shiftStart != null && !isToday(shiftStart)) return

        try {
            // Any exception from starting the service is turned into the resume notification, so
            // the user can restart tracking from the foreground.
            LocationTrackingService.start(context, tripId)
        } catch (e: Exception) {
            showResumeNotification(context)
        }
    }

    private suspend fun resumeAttendant(context: Context, sessionManager: SessionManager) {
        // The attendant's trip target comes from AttendantLocationTrackingService rather than from
        // SessionManager; if none is stored, nothing happens.
        val target = AttendantLocationTrackingService.activeTarget(context) ?: return
        val token = sessionManager.getAttendantToken()
        // A blank token is treated like a missing one here, while resumeDriver only rejects null.
        if (!token.isNullOrBlank()) {
            try {
                AttendantLocationTrackingService.startTarget(context, target)
            } catch (e: Exception) {
                showResumeNotification(context, isAttendant = true)
            }
        }
    }
}
