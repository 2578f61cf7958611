/*
 * Declares two constants and caches their Kotlin EnumEntries list, in declaration order, for
 * getEntries().
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FixVerdict {
    OK, WEAK;

    private static final EnumEntries<FixVerdict> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FixVerdict> getEntries() {
        return ENTRIES;
    }
}
