package com.elnolin.unified.service;

/**
 * Pure GPS acceptance policy.
 *
 *  1. A fix that is not from the GPS provider, or a GPS fix with accuracy of
 *     at most [MIN_ACCURACY_METERS] (20 m), is ACCEPTED.
 *  2. Gap fill: a weaker GPS fix is allowed as a GAP_FILL point when the gap
 *     since the last accepted point is at least [GAP_FILL_AFTER_MS]
 *     (60 seconds) and accuracy is at most [GAP_FILL_MAX_ACCURACY_METERS] (50 m).
 *  3. Coarse recovery: once the gap reaches [COARSE_AFTER_MS] (120 seconds),
 *     accuracy up to [COARSE_MAX_ACCURACY_METERS] (150 m) is also allowed as
 *     a GAP_FILL point.
 *  4. Any other GPS fix is REJECTED.
 *  5. Duplicate: a point that arrives less than 60% of the update interval
 *     after the last accepted point, without better accuracy, is a duplicate.
 *
 *  All thresholds are pure constants. This class has zero Android or
 *  Hilt dependencies.
 */
public final class GpsAcceptance {

    public static final int $stable = 0;

    /** Maximum accepted accuracy for a GPS-PROVIDER fix (metres). */
    public static final float MIN_ACCURACY_METERS = 20f;

    /** A gap-fill point is allowed after this many ms with no accepted point. */
    public static final long GAP_FILL_AFTER_MS = 60_000L;

    /** Accuracy allowance for a gap-fill point (metres). */
    public static final float GAP_FILL_MAX_ACCURACY_METERS = 50f;

    /** Coarse recovery: a coarse point is allowed after this many ms with no accepted point. */
    public static final long COARSE_AFTER_MS = 120_000L;

    /** Coarse recovery: accuracy allowance for a coarse point (metres). */
    public static final float COARSE_MAX_ACCURACY_METERS = 150f;

    /** Sentinel: used when accuracy is unknown. */
    public static final float UNKNOWN_ACCURACY = 999f;

    /**
     * Shared stateless instance. The private constructor keeps it the only one.
     */
    public static final GpsAcceptance INSTANCE = new GpsAcceptance();

    private GpsAcceptance() {}

    /**
     * Classify one incoming location sample.
     *
     * @param isGpsProvider       true when the fix comes from the GPS provider.
     * @param accuracy            horizontal accuracy in metres.
     * @param nowMs               current epoch milliseconds.
     * @param lastAcceptedAtMs    epoch time of the last accepted point.
     */
    public final GpsDecision classify(
        boolean isGpsProvider,
        float accuracy,
        long nowMs,
        long lastAcceptedAtMs
    ) {
        // Non-GPS fix or fine GPS fix — accept.
        if (!isGpsProvider || accuracy <= MIN_ACCURACY_METERS) return GpsDecision.ACCEPT;

        // Weak GPS accuracy > 20m: check timing for gap fill or recovery.
        long gapMs = nowMs - lastAcceptedAtMs;

        // Gap-fill check: 60s of silence, fill with weak point up to 50m.
        if (accuracy <= GAP_FILL_MAX_ACCURACY_METERS && gapMs >= GAP_FILL_AFTER_MS) {
            // This is checked before the coarse rule, so a fix of at most 50 m after 60 s lands
            // here. For example, 35 m with a 70 s gap is GAP_FILL, while 35 m with a 30 s gap is
            // REJECT.
            return GpsDecision.GAP_FILL;
        }

        // Recovery check: 120s of silence, coarse point up to 150m, stored as gap fill.
        if (accuracy <= COARSE_MAX_ACCURACY_METERS && gapMs >= COARSE_AFTER_MS) {
            // Only reached for fixes of 50–150 m, or for gaps under 60 s. For example, 100 m is
            // REJECT at 90 s and GAP_FILL at 130 s. A GPS fix reporting UNKNOWN_ACCURACY (999)
            // never passes. A negative gap never passes either. A lastAcceptedAtMs of 0 makes the
            // gap huge, so any GPS fix up to 150 m is let through.
            return GpsDecision.GAP_FILL;
        }

        // Weak fix during active signal window — reject.
        return GpsDecision.REJECT;
    }

    /**
     * True when a point should be treated as a duplicate (very close time, no accuracy improvement).
     */
    public final boolean isDuplicate(
        long nowMs,
        long lastAcceptedAtMs,
        long effectiveUpdateIntervalMs,
        float currentAccuracy,
        float lastAcceptedAccuracy
    ) {
        long timeSinceLastMs = nowMs - lastAcceptedAtMs;
        // Multiplying before dividing keeps short intervals from rounding down. For example, 10
        // 000 ms gives 6 000, and 5 ms gives 3 rather than 0.
        long minimumGapMs = (effectiveUpdateIntervalMs * 6) / 10;
        // Equal accuracy counts as no improvement. With an interval of 0 the limit is 0, so only a
        // negative gap can be a duplicate.
        return timeSinceLastMs < minimumGapMs && currentAccuracy >= lastAcceptedAccuracy;
    }
}
