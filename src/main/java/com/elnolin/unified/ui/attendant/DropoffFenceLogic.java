package com.elnolin.unified.ui.attendant;

/**
 * Pure-logic helpers for the attendant drop-off fence: [distanceMeters], the haversine distance,
 * and [distanceToAsk], the stale / accuracy / distance / throttle gate, free of Android types.
 */
public final class DropoffFenceLogic {
  public static final DropoffFenceLogic INSTANCE = new DropoffFenceLogic();

  private DropoffFenceLogic() {}

  /** While a confirmation is pending, no new ask is made for this long after the last one. */
  public static final long CONFIRM_GRACE_MS = 5L * 60 * 1000;

  /** Slack in meters subtracted from the distance when the fix has no usable accuracy. */
  public static final double DEFAULT_MARGIN_M = 25.0;

  /** Worst quoted fix accuracy, in meters, that is still trusted; coarser fixes are dropped. */
  public static final double MAX_ACCURACY_M = 100.0;

  /** How old a fix may be and still be used. */
  public static final long MAX_FIX_AGE_MS = 2L * 60 * 1000;

  /** Earth radius in meters for the haversine. */
  private static final double EARTH_RADIUS_M = 6_371_000.0;

  /** Great-circle distance in meters between two lat/lng points (haversine). */
  public final double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    // Example: a 1 degree latitude step at the same longitude gives c = π/180, about 111,195 m.
    double a =
        Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2)
                * Math.sin(dLng / 2);
    // asin of sqrt(a) is real only for a in [0, 1], and rounding can push a just past either end.
    double c = 2 * Math.asin(Math.sqrt(kotlin.ranges.RangesKt.coerceIn(a, 0.0, 1.0)));
    return EARTH_RADIUS_M * c;
  }

  /**
   * Returns the rounded distance to the stop, or null to stay silent. Null when there is no fix,
   * the fix is older than [MAX_FIX_AGE_MS], or its valid quoted accuracy is worse than
   * [MAX_ACCURACY_M]. Otherwise the distance counts as outside when, less the fix's accuracy
   * (or [DEFAULT_MARGIN_M] when it has none), it still exceeds [marginM].
   */
  public final Integer outsideDistanceM(
      double stopLat, double stopLng, double marginM, GeoFix fix, long nowMs) {
    if (fix == null) return null;
    // The cutoff is strict. A fix exactly 120000 ms old is still used, and a future timestamp also
    // passes.
    if (nowMs - fix.getAtMs() > MAX_FIX_AGE_MS) return null; // stale fix -> decline
    Float accuracyM = fix.getAccuracyM();
    Double acc = accuracyM != null ? accuracyM.doubleValue() : null;
    // Negative, NaN or infinite accuracy counts as none, so the 25 m default is used instead.
    Double acc2 = (acc != null && !Double.isInfinite(acc) && !Double.isNaN(acc) && acc >= 0) ? acc : null;
    if (acc2 != null && acc2 > MAX_ACCURACY_M) return null; // too inaccurate -> decline
    double dist = distanceMeters(stopLat, stopLng, fix.getLat(), fix.getLng());
    // Example: 80 m away with 30 m accuracy and marginM 40 gives 50 > 40, so outside. With no
    // accuracy, 55 > 40.
    return (dist - (acc2 != null ? acc2 : DEFAULT_MARGIN_M)) > marginM
        ? kotlin.math.MathKt.roundToInt(dist)
        : null;
  }

  /**
   * Should the confirmation prompt be requested, and if so how far away? While a confirmation is
   * pending, stays silent for [CONFIRM_GRACE_MS] after the last one; otherwise defers to
   * [outsideDistanceM].
   */
  public final Integer distanceToAsk(
      double stopLat,
      double stopLng,
      double marginM,
      GeoFix fix,
      long nowMs,
      boolean confirmPending,
      Long lastConfirmMs) {
    // Silence needs a pending confirmation, a known last time, and 0 <= elapsed < 300000 ms. A
    // future last time does not silence.
    if (confirmPending && lastConfirmMs != null && nowMs - lastConfirmMs >= 0 && nowMs - lastConfirmMs < CONFIRM_GRACE_MS)
      return null;
    return outsideDistanceM(stopLat, stopLng, marginM, fix, nowMs);
  }
}
