package com.elnolin.unified.ui.driver;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The three answers shift-state reconciliation turns into. */
public enum ResumeStatus {
    ADOPT,         // an adoptable open shift — adopt it
    NOTHING_OPEN,  // no shift open right now — start clean
    RETRY;         // transient trouble — try again

    /**
     * resumeStatusOf checks for an error before adoptability, so RETRY wins over ADOPT.
     */
    private static final EnumEntries<ResumeStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ResumeStatus> getEntries() {
        return $ENTRIES;
    }
}
