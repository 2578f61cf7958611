/*
 * Five fixed tones, with an entries list built once from values() so getEntries returns the same
 * instance on each call.
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum HeroTone {
    NEUTRAL,
    GREEN,
    RED,
    BLUE,
    AMBER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
