package com.elnolin.unified.ui.attendant

object PressFixLogic {

    /**
     * The press-time capture rule: returns a [PressFix] only for a fresh, in-range fix. No fix,
     * a non-finite or out-of-range coordinate, or an age outside 0..120 s yields null.
     * A non-finite or negative accuracy is dropped.
     *
     * The age is measured on the elapsed clock (the fix's elapsedAtMs against [nowElapsedMs])
     * when both are available, otherwise on the wall clock (the fix's atMs against [nowMs]).
     */
    fun at(fix: GeoFix?, nowMs: Long, nowElapsedMs: Long? = null): PressFix? {
        if (fix == null) return null
        if (!fix.lat.isFinite() || !fix.lng.isFinite()) return null
        if (fix.lat !in -90.0..90.0 || fix.lng !in -180.0..180.0) return null
        val captureAtElapsed = fix.elapsedAtMs
        // Both stamps must come from the same clock, so the elapsed pair is used only when both
        // the fix and the caller supply one. Otherwise both wall-clock values are used.
        val (capturedAt, now) = if (captureAtElapsed != null && nowElapsedMs != null) {
            captureAtElapsed to nowElapsedMs
        } else {
            fix.atMs to nowMs
        }
        val age = now - capturedAt
        // The bounds are inclusive, so a fix exactly 120,000 ms old passes. A negative age means
        // the fix is stamped after now, and it is rejected.
        if (age !in 0L..120_000L) return null
        // A bad accuracy becomes null, but the fix itself is kept.
        val acc = fix.accuracyM?.takeIf { it.isFinite() && it >= 0f }
        return PressFix(
            latitude = fix.lat,
            longitude = fix.lng,
            accuracyM = acc,
            fixAgeMs = age,
        )
    }
}
