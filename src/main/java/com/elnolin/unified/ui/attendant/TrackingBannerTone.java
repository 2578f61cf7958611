/*
 * Gives the two colour families a tracking banner can take; getEntries exposes the constants as a
 * list built once.
 */
package com.elnolin.unified.ui.attendant;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The banner's colour family. */
public enum TrackingBannerTone {
    RED,
    AMBER;

    private static final EnumEntries<TrackingBannerTone> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrackingBannerTone> getEntries() {
        return $ENTRIES;
    }
}
