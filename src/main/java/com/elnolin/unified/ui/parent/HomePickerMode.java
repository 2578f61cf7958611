/*
 * Declares three constants and caches their Kotlin EnumEntries list, in declaration order, for
 * getEntries().
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomePickerMode {
    FORCED, EDIT, ASK;

    private static final EnumEntries<HomePickerMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomePickerMode> getEntries() {
        return ENTRIES;
    }
}
