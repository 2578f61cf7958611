/*
 * Sets up the app process: WorkManager gets a configuration built on the injected
 * HiltWorkerFactory, and onCreate initialises DeviceInfo and registers three notification channels
 * before returning. The rest of startup runs in a background coroutine that onCreate does not wait
 * for: it calls getServerUrl, cancels ChildStatusWorker, then moves legacy queue rows to the
 * current owner keys. A SharedPreferences flag stops that move from running again once it has
 * finished without throwing. If it throws, the flag stays unset and the move is retried on the
 * next launch.
 */
package com.elnolin.unified

import android.app.NotificationChannel
import android.app.NotificationManager
import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.elnolin.unified.data.AppDatabase
import com.elnolin.unified.data.DeviceInfo
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.worker.ChildStatusWorker
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltAndroidApp
class UnifiedApplication : Hilt_UnifiedApplication(), Configuration.Provider {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * A new configuration is built on each read. Because workerFactory is lateinit, reading this
     * before Hilt has injected it throws.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()
        DeviceInfo.init(this)
        createNotificationChannels()

        // The scope is tied to no lifecycle and its Job is not kept, so nothing can cancel this
        // work.
        CoroutineScope(Dispatchers.Default).launch {
            sessionManager.getServerUrl()

            // ═══ إلغاء الـ Worker القديم إن كان شغّالاً ═══
            ChildStatusWorker.cancel(this@UnifiedApplication)

            // ═══ نقل الطوابير القديمة للمالك الحالي مرة واحدة ═══
            claimLegacyQueues()
        }
    }

    /** تنقل الطوابير القديمة (سائق ومرافقة) لمفتاح المالك الحالي، مرة واحدة. */
    private suspend fun claimLegacyQueues() {
        val prefs = getSharedPreferences("local_queue_owner", MODE_PRIVATE)
        // The flag is also set when an owner key is null and that claim is skipped, so those rows
        // are not claimed on later launches.
        if (prefs.getBoolean(KEY_LEGACY_CLAIMED, false)) return
        try {
            val db = AppDatabase.getInstance(this@UnifiedApplication)
            sessionManager.driverOwnerKey()?.let { db.locationDao().claimLegacy(it) }
            sessionManager.attendantOwnerKey()?.let { db.pendingAttendantActionDao().claimLegacy(it) }
            // نعلم تم — ما نعيد المحاولة.
            prefs.edit().putBoolean(KEY_LEGACY_CLAIMED, true).apply()
        } catch (e: Exception) {
            // لا نعلم — نعيد المحاولة في التشغيل الجاي
            Log.w("UnifiedApplication", "claimLegacyQueues failed — بنعيد المرة الجاية", e)
        }
    }

    private fun createNotificationChannels() {
        // The !! throws if the service is missing. Registering a channel ID that already exists
        // does not reset the user's settings for it, so running this on every launch is harmless.
        val notificationManager = getSystemService(NotificationManager::class.java)!!

        // 1. Foreground Service channel (driver location tracking)
        val locationChannel = NotificationChannel(
            LOCATION_CHANNEL_ID,
            "الدوام",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "إشعار مستمر أثناء الدوام (دور السائق)"
        }
        notificationManager.createNotificationChannel(locationChannel)

        // 2. Status push channel
        val statusChannel = NotificationChannel(
            STATUS_CHANNEL_ID,
            "إشعارات مدرستي",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "كل إشعارات التطبيق (الأهل والمرافقة والسائق) — عبر Firebase"
        }
        notificationManager.createNotificationChannel(statusChannel)

        // 3. Tracking alerts (no upload, no location, session ended, possible collision)
        notificationManager.createNotificationChannel(
            NotificationChannel("tracking_alerts", "تنبيهات التتبع", NotificationManager.IMPORTANCE_HIGH)
        )
    }

    companion object {
        const val LOCATION_CHANNEL_ID = "location_tracking_channel"
        /**
         * Changing an ID registers a new channel and does not alter the existing one.
         */
        const val STATUS_CHANNEL_ID = "child_status_channel_v2"
        /** مفتاح علم نقل الطوابير القديمة. */
        private const val KEY_LEGACY_CLAIMED = "legacy_claimed_v3"
    }
}
