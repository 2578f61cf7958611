package com.elnolin.unified.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Interceptor

/**
 * Detects subscription_expired responses across all API calls via an OkHttp
 * interceptor.
 *
 * When a JSON response contains "subscription_expired", [expired] is set to
 * true. When a later successful, non-error response arrives for an action that
 * is not always allowed, [expired] resets to false.
 */
object SubscriptionGate {

    private val _expired = MutableStateFlow(false)
    val expired: StateFlow<Boolean> = _expired

    /**
     * Operations that must still work even when the subscription is expired.
     */
    private val ALWAYS_ALLOWED = Regex(
        "^(adminLogin|adminLogout|adminGetSchoolInfo|schoolInfo|" +
        "parentLogout|driverLogout|attendantLogout|logout)$"
    )

    private val ACTION = Regex("\"action\"\\s*:\\s*\"([A-Za-z]+)\"")

    /**
     * Byte limit for scanning the response body for the subscription_expired sentinel.
     */
    private const val PEEK_BYTES = 256L * 1024L

    val interceptor: Interceptor = Interceptor { chain ->
        val request     = chain.request()
        val response    = chain.proceed(request)
        try {
            val isJson = response.body?.contentType()?.subtype?.contains("json") == true
            if (!isJson) return@Interceptor response
            // Read at most PEEK_BYTES of the body without consuming it.
            val body = response.peekBody(PEEK_BYTES).string()
            when {
                // Checked first, so the sentinel sets expired even on non-2xx or error responses.
                // Only the first 256 KiB are scanned, so a sentinel past that point is missed.
                body.contains("\"subscription_expired\"") -> {
                    _expired.value = true
                }
                // Always-allowed actions succeed while expired, so their success proves nothing.
                // Only other successful calls clear the flag.
                _expired.value && response.isSuccessful && !body.contains("\"error\"") -> {
                    // A missing request body, or one with no letters-only "action" field, yields
                    // "". That is not always-allowed, so the flag clears.
                    val sentAction = chunkMatchReq(request).let { ACTION.find(it)?.groupValues?.get(1) ?: "" }
                    if (!ALWAYS_ALLOWED.matches(sentAction)) {
                        // Only clear the expired state if the response was NOT an error response.
                        _expired.value = false
                    }
                }
            }
        } catch (_: Exception) {
            // fail open: leave the state unchanged on unexpected errors
        }
        response
    }

    private fun chunkMatchReq(request: okhttp3.Request): String {
        val buf = okio.Buffer()
        request.body?.writeTo(buf)
        return buf.readUtf8()
    }
}
