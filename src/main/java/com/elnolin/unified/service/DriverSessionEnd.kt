/*
 * When an action gets a 401, onUnauthorized asks /MyStatus whether the driver session has really
 * ended, and it maps the reply through verdict. Only ENDED leads to cleanup: the session is marked
 * ended, the tracking alerts are cancelled, a session-ended notice is posted if the driver was on
 * shift, and LocationTrackingService is stopped. Calls are serialized by a mutex and run under
 * NonCancellable, so a cancelled caller cannot abort cleanup halfway. A shared elapsed-time stamp
 * limits how often confirmations are requested.
 */
package com.elnolin.unified.service

import android.content.Context
import android.os.SystemClock
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.MyStatusRequest
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 动作上拿到 401 时，向 /MyStatus 确认会话是否真的已结束，并次序化。
 *
 * [verdict] 纯函数，不碰 Android。只有 [Verdict.ENDED] 才会下结论；
 * [Verdict.UNKNOWN]（网络没通、服务器返回其他错误）一律按"会话还在"处理，绝不删凭证。
 */
object DriverSessionEnd {

    enum class Verdict { ENDED, NOT_ENDED, UNKNOWN }

    /**
     * The order of the branches matters: networkFailed is checked first, so
     * verdict("unauthorized", true) still yields UNKNOWN.
     */
    fun verdict(myStatusError: String?, networkFailed: Boolean): Verdict = when {
        // 网络没戳到：声明不了，当它还没失效。
        networkFailed -> Verdict.UNKNOWN
        // /MyStatus 也直接回 unauthorized：当作真失效。
        myStatusError == "unauthorized" -> Verdict.ENDED
        // 其他错误：拿不到会话已结束的证据，不当成失效。
        myStatusError != null -> Verdict.UNKNOWN
        // 没有错误 —— 会话没失效。
        else -> Verdict.NOT_ENDED
    }

    /** 并发的 401 复核串行执行。 */
    private val mutex = Mutex()

    /**
     * Zero means no confirmation has been attempted yet. Elapsed-realtime is used, so wall-clock
     * changes do not affect the gap.
     */
    @Volatile
    private var lastConfirmAtElapsed = 0L

    // 两次 /MyStatus 确认之间的最小间隔
    private const val CONFIRM_MIN_GAP_MS = 20_000L

    /**
     * 确认会话已结束后，标记驾驶员会话结束，并把司机侧跟踪告警和
     * LocationTrackingService 一并清理。
     *
     * @return true 表示会话已确认结束；false 表示会话可能还在。
     */
    suspend fun onUnauthorized(context: Context, api: ApiService, session: SessionManager): Boolean {
        return withContext(NonCancellable) {
            mutex.withLock {
                // If an earlier call already marked the session ended, this returns true without
                // another request, so 401s queued behind the mutex resolve at once.
                if (session.getDriverSessionEnded() != null) return@withLock true
                val token = session.getDriverToken() ?: return@withLock false
                val driverId = session.getDriverId() ?: return@withLock false
                val base = session.getServerUrl().orEmpty()
                if (base.isBlank()) return@withLock false // 连哪台服务器都不知道，什么也确认不了

                // 距上次确认不足最小间隔时不再请求 /MyStatus。
                val nowMs = SystemClock.elapsedRealtime()
                // Example: a confirmation at 100000 ms means a 401 at 115000 returns false (gap
                // 15000 < 20000), while one at 120000 proceeds. The stamp is set before the
                // request, so a failed request also starts the gap.
                if (lastConfirmAtElapsed != 0L && nowMs - lastConfirmAtElapsed < CONFIRM_MIN_GAP_MS) return@withLock false
                lastConfirmAtElapsed = nowMs

                val verdict = try {
                    // 显式走 /MyStatus 确认。
                    val result = api.getMyStatus(
                        base,
                        MyStatusRequest(driverId = driverId, token = token),
                    )
                    verdict(result.error, networkFailed = false)
                } catch (e: Exception) {
                    // Any exception from the request counts as a network failure, which gives
                    // UNKNOWN, so the credentials are kept.
                    verdict(null, networkFailed = true)
                }
                if (verdict != Verdict.ENDED) return@withLock false

                // A null from markDriverSessionEnded reports false and skips all cleanup.
                val ended = session.markDriverSessionEnded(token) ?: return@withLock false
                val app = context.applicationContext
                TrackingAlerts.cancelTrackingAlerts(app)
                if (ended.wasOnShift) {
                    TrackingAlerts.post(
                        app,
                        TrackingAlerts.SESSION_ENDED_ID,
                        TrackingTexts.SESSION_ENDED,
                    )
                }
                // A failure to stop the service is dropped, so once the session is marked ended
                // the result stays true.
                try {
                    LocationTrackingService.stop(app)
                } catch (e: Exception) {
                }
                true
            }
        }
    }
}
