/*
 * Package-private set of four status-check results: changed, same, failed or session ended;
 * getEntries returns them as a list.
 */
package com.elnolin.unified.ui.driver;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum StatusCheck {
    CHANGED,
    SAME,
    FAILED,
    SESSION_ENDED;

    private static final EnumEntries<StatusCheck> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<StatusCheck> getEntries() {
        return $ENTRIES;
    }
}
