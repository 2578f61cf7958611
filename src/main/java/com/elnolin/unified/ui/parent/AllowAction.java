/*
 * Declares three constants and caches their Kotlin EnumEntries list, in declaration order, for
 * getEntries().
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AllowAction {
    FETCH, REQUEST, OPEN_SETTINGS;

    private static final EnumEntries<AllowAction> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AllowAction> getEntries() {
        return ENTRIES;
    }
}
