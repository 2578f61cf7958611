package com.elnolin.unified.ui.driver;

/** Shift-state reconciliation. */
public final class ShiftResumeKt {

    /** Delays before each resume retry. */
    private static final long[] RESUME_RETRY_DELAYS_MS = {5_000L, 15_000L};

    /**
     * Two retries, 5 s then 15 s; this returns the array itself, so writes change it for every
     * caller.
     */
    public static final long[] getRESUME_RETRY_DELAYS_MS() {
        return RESUME_RETRY_DELAYS_MS;
    }

    /** An error means retry; an adoptable open shift is adopted; otherwise nothing is open. */
    public static final ResumeStatus resumeStatusOf(String err, boolean adoptable, String day) {
        // An error wins even when an adoptable shift is reported.
        if (err != null) {
            return ResumeStatus.RETRY;
        }
        // Adoptable without a day still counts as nothing open.
        if (adoptable && day != null) {
            return ResumeStatus.ADOPT;
        }
        return ResumeStatus.NOTHING_OPEN;
    }
}
