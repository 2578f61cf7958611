package com.elnolin.unified.service;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Which location alert to show right now — at most one at a time. */
public enum LocationAlert {
    /**
     * Means no alert is shown; at most one alert shows, so this covers the empty case.
     */
    NONE,

    /** GPS/location switched off. */
    SWITCH_OFF,

    /** No location reading. */
    NO_READING;

    private static final EnumEntries<LocationAlert> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LocationAlert> getEntries() {
        return $ENTRIES;
    }
}
