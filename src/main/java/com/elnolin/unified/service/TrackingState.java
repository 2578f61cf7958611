/*
 * Lists the states the tracking indicator can show, from location switched off through checking
 * and connection or fix problems to OK.
 */
package com.elnolin.unified.service;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The tracking indicator's state. */
public enum TrackingState {
    GPS_OFF,
    CHECKING,
    NO_CONNECTION,
    NO_READING,
    WEAK_FIX,
    OK;

    private static final EnumEntries<TrackingState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrackingState> getEntries() {
        return $ENTRIES;
    }
}
