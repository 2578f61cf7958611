package com.elnolin.unified.service;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum GpsDecision {
    DUPLICATE,
    REJECT,
    /** Weak fix allowed after a long enough gap since the last accepted point. */
    GAP_FILL,
    ACCEPT;

    /**
     * Built once from values(). getEntries() returns this same object on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
