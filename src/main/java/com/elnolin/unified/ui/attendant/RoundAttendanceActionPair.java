/*
 * Binds two state objects to one of two no-argument actions on the same round attendance helper:
 * kind 0 calls onReorderToggleAction and any other kind calls onShowReleaseConfirmAction.
 */
package com.elnolin.unified.ui.attendant;

import n1.x0_2;

public final class RoundAttendanceActionPair implements ec.a_2 {

    public final x0_2 firstState;
    public final x0_2 secondState;
    // Selects which target invoke dispatches to.
    public final int kind;

    public RoundAttendanceActionPair(x0_2 firstState, x0_2 secondState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Both actions receive the states in the same order, first then second.
                return AttendantScreenKt$RoundAttendanceScreen$16$1$4$3.onReorderToggleAction(this.firstState, this.secondState);
            default:
                return AttendantScreenKt$RoundAttendanceScreen$16$1$4$3.onShowReleaseConfirmAction(this.firstState, this.secondState);
        }
    }
}
