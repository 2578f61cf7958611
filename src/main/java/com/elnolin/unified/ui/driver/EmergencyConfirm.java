package com.elnolin.unified.ui.driver;

/** Emergency-confirmation constants: the confirmation source values and the countdown length. */
public final class EmergencyConfirm {
    public static final int $stable = 0;
    public static final String AUTO = "auto";
    /**
     * In seconds, not milliseconds like the retry delays in ShiftResumeKt.
     */
    public static final int COUNTDOWN_SECONDS = 10;
    public static final String MANUAL = "manual";
    public static final EmergencyConfirm INSTANCE = new EmergencyConfirm();

    private EmergencyConfirm() {}
}
