/*
 * Lists the four connectivity indicator colours; the entries list is built once at class load from
 * values() and shared.
 */
package com.elnolin.unified.ui.driver;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Connectivity indicator colour. */
public enum ConnTone {
    GREEN,
    RED,
    AMBER,
    GREY;

    private static final EnumEntries<ConnTone> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConnTone> getEntries() {
        return $ENTRIES;
    }
}
