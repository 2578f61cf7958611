package com.elnolin.unified.ui.attendant;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** What the tracking banner's tap resolves to: turning location on, fixing the permission, or a retry. */
public enum TrackingBannerAction {
    /**
     * Declaration order fixes ordinals and entry order; reordering changes both for any code using
     * them.
     */
    TURN_ON_LOCATION,
    FIX_PERMISSION,
    RETRY;

    private static final EnumEntries<TrackingBannerAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrackingBannerAction> getEntries() {
        return $ENTRIES;
    }
}
