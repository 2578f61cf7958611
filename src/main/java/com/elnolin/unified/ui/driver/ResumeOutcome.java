/*
 * Gives the two conclusions a resume attempt can reach, settled or retry; getEntries lists them in
 * declared order.
 */
package com.elnolin.unified.ui.driver;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** What a resume attempt concluded. */
public enum ResumeOutcome {
    SETTLED,
    RETRY;

    private static final EnumEntries<ResumeOutcome> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ResumeOutcome> getEntries() {
        return $ENTRIES;
    }
}
