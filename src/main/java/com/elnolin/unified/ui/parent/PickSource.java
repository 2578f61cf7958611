/*
 * Declares three constants and caches their Kotlin EnumEntries list, in declaration order, for
 * getEntries().
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PickSource {
    INITIAL, MAP, GPS;

    private static final EnumEntries<PickSource> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PickSource> getEntries() {
        return ENTRIES;
    }
}
