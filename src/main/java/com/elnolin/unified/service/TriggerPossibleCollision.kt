package com.elnolin.unified.service

import android.location.Location
import androidx.core.app.NotificationManagerCompat
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.elnolin.unified.data.ReportPossibleCollisionRequest

/**
 * يعرض تنبيه الصدمة، وبعد انتهاء المؤقت يُرسَل بلاغ صدمة محتملة.
 * إعادة محاولة مع كل فشل: 5 محاولات، تأخير 5 ثوان.
 */
private suspend fun LocationTrackingService.triggerPossibleCollision(
    countdownSeconds: Int,
    tier: String,
    thisJob: Ref.ObjectRef<kotlinx.coroutines.Job?>,
    tripId: String?,
    location: Location?,
    speedMps: Float
) {
    withContext(Dispatchers.Main) {
        showCollisionAlert(tier, countdownSeconds)
    }
    // Nothing is reported before the full countdown ends. Cancelling this job during the delay
    // means no report is sent.
    delay(countdownSeconds * 1000L)
    withWakeLock {
        val s = sessionManager
        val driverId2 = s.getDriverId()
        val token = s.getDriverToken()
        val vehicleId = s.getDriverVehicleId()
        val url = s.getServerUrl()
        // With missing credentials or no server URL, nothing is sent, but the alert notification
        // is still cancelled below.
        if (driverId2 == null || token == null || vehicleId == null || url.isNullOrBlank()) {
            return@withWakeLock
        }
        val body = ReportPossibleCollisionRequest(
            driverId = driverId2,
            driverToken = token,
            vehicleId = vehicleId,
            tripId = tripId,
            lat = location?.latitude,
            lng = location?.longitude,
            speedKmh = (speedMps * 3.6).toDouble(),
            eventTs = System.currentTimeMillis(),
            impactTier = tier,
            clientId = UUID.randomUUID().toString()
        )
        // There are up to 5 tries, 5 s apart, all sending the same clientId. An "unauthorized"
        // reply is final and is not retried.
        repeat(5) { attempt ->
            val resp = try { apiService.reportPossibleCollision(url, body) } catch (_: Exception) { null }
            if (resp?.ok == true || resp?.error == "unauthorized") return@withWakeLock
            if (attempt < 4) delay(5_000L)
        }
    }
    // إزالة إشعار تنبيه الصدمة
    NotificationManagerCompat.from(this).cancel(1004)
    // The pending job is cleared only if it is still this job, so a newer collision job is kept.
    if (pendingCollisionJob === thisJob.element) pendingCollisionJob = null
}
