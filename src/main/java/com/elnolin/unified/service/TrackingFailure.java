/*
 * Enumerates why tracking can be failing, with NONE meaning nothing is; getEntries returns a list
 * built once from values().
 */
package com.elnolin.unified.service;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Why tracking is failing — [NONE] when nothing is. */
public enum TrackingFailure {
    NONE,
    NETWORK,
    SERVER,
    SUBSCRIPTION;

    private static final EnumEntries<TrackingFailure> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrackingFailure> getEntries() {
        return $ENTRIES;
    }
}
