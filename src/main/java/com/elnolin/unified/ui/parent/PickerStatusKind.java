/*
 * Declares four constants and caches their Kotlin EnumEntries list, in declaration order, returned
 * by getEntries().
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PickerStatusKind {
    NONE, APPROX, ACCURACY, COORDS;

    private static final EnumEntries<PickerStatusKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PickerStatusKind> getEntries() {
        return ENTRIES;
    }
}
