/*
 * Declares three constants and caches their Kotlin EnumEntries list, in declaration order, for
 * getEntries().
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BusCardKind {
    NONE, HIDDEN, MAP;

    private static final EnumEntries<BusCardKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BusCardKind> getEntries() {
        return ENTRIES;
    }
}
