/*
 * Two proximity states, with their entries list built once at class load and returned by
 * getEntries.
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum Near {
    ARRIVED,
    APPROACHING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
