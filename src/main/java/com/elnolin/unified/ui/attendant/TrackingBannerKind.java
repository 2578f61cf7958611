package com.elnolin.unified.ui.attendant;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Which kind of tracking problem the banner is naming. */
public enum TrackingBannerKind {
    LOCATION_OFF,
    /**
     * Kept apart from PERMISSION_APPROXIMATE below, which means some permission was granted, but
     * only approximate location.
     */
    PERMISSION_MISSING,

    /** Only approximate location was granted. */
    PERMISSION_APPROXIMATE,

    /** No location reading yet. */
    NO_FIX,

    /** Readings exist but uploads aren't landing. */
    NO_UPLOAD;

    private static final EnumEntries<TrackingBannerKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrackingBannerKind> getEntries() {
        return $ENTRIES;
    }
}
