package com.elnolin.unified.service

import android.util.Log
import com.google.android.gms.location.Priority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// حارس يتحقق أن الموقع ما زال يصل خلال الجولة،
// وإذا توقف يُعيد تشغيله + Wake Lock دوري كل 5 دقائق.
private suspend fun LocationTrackingService.watchRoundMode() {
    val tickMs = 30_000L
    val staleMs = 60_000L            // لا قراءة خلال دقيقة = متوقف
    val wakeRefreshMs = 5 * 60_000L  // تجديد Wake Lock كل 5 دقائق
    var sinceWake = 0L
    while (true) {
        kotlinx.coroutines.delay(tickMs)
        sinceWake += tickMs
        // Every tenth 30 s tick (5 minutes), the wake lock is re-acquired with a 15-minute
        // timeout, so the lock keeps running during the round.
        if (sinceWake >= wakeRefreshMs) {
            try {
                roundWakeLock?.acquire(15 * 60 * 1000L)
            } catch (_: Exception) {}
            sinceWake = 0L
        }
        val now = System.currentTimeMillis()
        // A gap of 60 s or more counts as stopped. Checks run every 30 s, so a stall can take up
        // to 90 s to catch.
        if (now - lastLocationAtMs >= staleMs) {
            Log.w("LocationTracking", "حارس الجولة: ما في قراءة من دقيقة — إعادة تشغيل الموقع")
            withContext(Dispatchers.Main) { restartLocationRequests() }
            // نثبّت lastLocationAtMs تفاؤلياً هنا حتى لا يُعاد التشغيل مرة ثانية
            // قبل أن يصل الرد.
            try {
                fusedClient.getCurrentLocation(
                    Priority.PRIORITY_BALANCED_POWER_ACCURACY, null
                ).addOnSuccessListener { loc -> loc?.let { handleLocation(it) } }
            } catch (_: SecurityException) {}
            lastLocationAtMs = System.currentTimeMillis()
        }
    }
}
