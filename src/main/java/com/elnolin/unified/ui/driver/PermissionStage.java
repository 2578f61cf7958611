/*
 * Lists three permission stages in declaration order and caches a Kotlin EnumEntries view of them.
 */
package com.elnolin.unified.ui.driver;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

enum PermissionStage {
    NONE, CHECKLIST, DONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
