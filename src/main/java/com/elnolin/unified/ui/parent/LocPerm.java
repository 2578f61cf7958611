/*
 * Declares three constants and caches their Kotlin EnumEntries list, in declaration order, for
 * getEntries().
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LocPerm {
    PRECISE, APPROXIMATE, NONE;

    private static final EnumEntries<LocPerm> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LocPerm> getEntries() {
        return ENTRIES;
    }
}
