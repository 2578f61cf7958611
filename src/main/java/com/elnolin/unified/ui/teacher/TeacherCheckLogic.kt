package com.elnolin.unified.ui.teacher

/**
 * Logic for the teacher check-in / check-out flow: the confirmation message
 * and the status chip.
 */
object TeacherCheckLogic {

    // Base texts of the status chip for an outside-geofence or unverified check.
    const val OUTSIDE_CHIP = "سُجّل خارج حرم المدرسة"
    const val UNVERIFIED_CHIP = "تعذّر التحقق من الموقع"

    /**
     * Builds the confirmation message shown after a check submit, with a flag
     * telling whether it is a warning or error.
     *  - Success with an unverified position → message with a caveat, flagged.
     *  - Success with a position outside the geofence → message with a caveat, flagged.
     *  - Success otherwise → plain "recorded" message, not flagged.
     *  - Failure → error message, specific to `reason`
     *    ("already_checked_in", "not_checked_in", ...).
     */
    fun checkMessage(kind: String, success: Boolean, time: String?, outsideGeofence: Boolean, unverified: Boolean, reason: String?): Pair<String, Boolean> {
        // Any kind other than "in", including null-like or misspelled values, is treated as
        // check-out.
        val action = if (kind == "in") "الحضور" else "الانصراف"
        // Unverified is tested before outside-geofence, so when both are set, the unverified
        // caveat wins. chip() keeps the same priority.
        if (success && unverified) {
            return Pair("سُجّل $action الساعة ${time ?: "—"}، لكن تعذّر التحقق من موقعك، وسيراجعه المدير.", true)
        }
        if (success && outsideGeofence) {
            return Pair("سُجّل $action الساعة ${time ?: "—"}، لكن موقعك خارج حرم المدرسة، وسيراجعه المدير.", true)
        }
        if (success) {
            return Pair("سُجّل $action الساعة ${time ?: "—"}.", false)
        }
        // Reason is read only on failure. Null or unknown reasons get the generic retry message.
        return when (reason) {
            "already_checked_in" -> Pair("سجّلت حضورك اليوم من قبل.", true)
            "not_checked_in" -> Pair("سجّل الحضور أولاً.", true)
            "unauthorized" -> Pair("انتهت الجلسة. سجّل الدخول من جديد.", true)
            else -> Pair("تعذّر التسجيل. حاول مجدداً.", true)
        }
    }

    enum class ChipTone { PENDING, ACCEPTED, REJECTED }
    data class Chip(val text: String, val tone: ChipTone)

    /**
     * Teacher status chip for an anomalous (out-of-geofence or unverified)
     * check: shows the review decision on the confirmation screen.
     * null → no chip (a normal in-geofence check).
     */
    fun chip(outsideGeofence: Boolean, unverified: Boolean, decision: String?): Chip? {
        /**
         * Same priority as checkMessage: unverified beats outside-geofence.
         */
        val flag = when {
            unverified -> UNVERIFIED_CHIP
            outsideGeofence -> OUTSIDE_CHIP
            else -> return null
        }
        /**
         * A null or unrecognised decision shows as pending review.
         */
        return when (decision) {
            "accepted" -> Chip("$flag — قبِله المدير", ChipTone.ACCEPTED)
            "rejected" -> Chip("$flag — رفضه المدير", ChipTone.REJECTED)
            else -> Chip("$flag — بانتظار مراجعة المدير", ChipTone.PENDING)
        }
    }

    /**
     * Age (seconds) of the recorded check's location fix, from two
     * nanosecond clock readings (captured, then now). Null when either
     * reading is missing or the clock delta is implausible.
     */
    fun locationAgeSec(capturedRealtimeNanos: Long, nowRealtimeNanos: Long): Long? {
        // Zero or negative readings count as missing.
        if (capturedRealtimeNanos <= 0L || nowRealtimeNanos <= 0L) return null
        val deltaNanos = nowRealtimeNanos - capturedRealtimeNanos
        // A capture up to 5 s after "now" is tolerated as clock jitter and clamped to age 0.
        // Integer division truncates, so 2_900_000_000 ns gives 2 s.
        if (deltaNanos < -5_000_000_000L) return null  // capture > 5 s in the "future" → inconsistent reading
        return (if (deltaNanos > 0L) deltaNanos else 0L) / 1_000_000_000L
    }
}
