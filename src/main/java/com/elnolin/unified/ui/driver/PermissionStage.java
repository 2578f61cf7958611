package com.elnolin.unified.ui.driver;

import app.widget.z6_2;
import kotlin.enums.EnumEntries;

/**
 * The order of the constants is the order of values(), which $ENTRIES wraps.
 */
enum PermissionStage {
    NONE, CHECKLIST, DONE;

    /**
     * Computed once from values() at class init. getEntries returns this same object on every
     * call.
     */
    private static final EnumEntries $ENTRIES = z6_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
