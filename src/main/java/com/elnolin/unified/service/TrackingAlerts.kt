/*
 * Posts and cancels the tracking notifications, and tapping any of them opens the main activity.
 * post shows a high-priority alert on the "tracking_alerts" channel under a caller-chosen id.
 * showResume posts the resume prompt on a separate channel and can throttle it with a timestamp
 * kept in SharedPreferences. The cancel helpers clear notifications by id. Posting again with the
 * same id replaces the earlier notification, and notification-manager errors are swallowed, so
 * none of these methods throws to callers.
 */
package com.elnolin.unified.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * 跟踪相关告警通知的弹出与取消，文案来自 [TrackingTexts.Notice]。
 */
object TrackingAlerts {

    /**
     * The ids are distinct, so each kind of alert replaces only its own earlier copy.
     * cancelTrackingAlerts clears NO_UPLOAD_ID and NO_LOCATION_ID, but not SESSION_ENDED_ID.
     */
    const val NO_UPLOAD_ID = 1020
    const val NO_LOCATION_ID = 1021
    // 会话已结束的告警。
    const val SESSION_ENDED_ID = 1022
    // 提示恢复跟踪的通知。
    const val RESUME_ID = 1010

    // 恢复提示的限频记录。
    private const val PREFS = "tracking_alerts"
    private const val KEY_RESUME_AT = "resume_shown_at"
    /**
     * Fifteen minutes, or 900000 ms.
     */
    private const val RESUME_THROTTLE_MS = 15 * 60 * 1000L

    private fun openApp(context: Context): PendingIntent {
        // MainActivity by name: the root activity joins the build after this file.
        val open = Intent().setClassName(context, "com.elnolin.unified.ui.MainActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent. FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        return PendingIntent.getActivity(
            context, 0, open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    fun post(context: Context, id: Int, notice: TrackingTexts.Notice) {
        val builder = NotificationCompat.Builder(context, "tracking_alerts")
            .setSmallIcon(android.R.drawable.ic_dialog_alert)
            .setContentTitle(notice.title)
            .setContentText(notice.text)
            // 用全文样式，长文案展开后不被截断。
            .setStyle(NotificationCompat.BigTextStyle().bigText(notice.text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ERROR)
            .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
            .setAutoCancel(true)
            .setContentIntent(openApp(context))
            .build()
        // notify throws SecurityException when notification permission is missing. It is dropped,
        // so the alert is silently not shown.
        try {
            NotificationManagerCompat.from(context).notify(id, builder)
        } catch (e: SecurityException) {
        }
    }

    /** 弹出恢复跟踪的提示。[throttled] 为 true 时，15 分钟内已弹过则不再弹。 */
    fun showResume(context: Context, throttled: Boolean = false) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        if (throttled) {
            val last = prefs.getLong(KEY_RESUME_AT, 0L)
            // The range check skips the throttle when nothing was stored (0) or the stored time is
            // later than now, so the prompt shows. Example: last = now − 10 min is under 900000 ms
            // and returns, while now − 16 min shows.
            if (last in 1..now && now - last < RESUME_THROTTLE_MS) return
        }
        // The time is written on unthrottled calls too, so any shown prompt starts the window that
        // later throttled calls check.
        prefs.edit().putLong(KEY_RESUME_AT, now).apply()
        val builder = NotificationCompat.Builder(context, "child_status_channel_v2")
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(TrackingTexts.RESUME.title)
            .setContentText(TrackingTexts.RESUME.text)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(openApp(context))
            .build()
        try {
            NotificationManagerCompat.from(context).notify(RESUME_ID, builder)
        } catch (e: SecurityException) {
        }
    }

    fun cancel(context: Context, id: Int) {
        // Any exception is caught here, not only SecurityException.
        try {
            NotificationManagerCompat.from(context).cancel(id)
        } catch (e: Exception) {
        }
    }

    fun cancelTrackingAlerts(context: Context) {
        cancel(context, NO_UPLOAD_ID)
        cancel(context, NO_LOCATION_ID)
    }

    fun onShiftClosed(context: Context) {
        cancel(context, RESUME_ID)
    }

    /**
     * Starting tracking clears both tracking alerts and the resume prompt, but leaves the
     * session-ended notice.
     */
    fun onTrackingStarted(context: Context) {
        cancelTrackingAlerts(context)
        cancel(context, RESUME_ID)
    }
}
