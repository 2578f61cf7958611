/*
 * Wraps one action and one state object so that a no-argument invoke can forward both to one of
 * five static handlers in the attendant screen code, chosen by kind. The wrapper keeps no other
 * state and returns whatever the chosen handler returns.
 */
package com.elnolin.unified.ui.attendant;

import n1.x0_2;

public final class AttendantActionWrapper implements ec.a_2 {

    public final ec.a_2 action;
    public final x0_2 state;
    // Selects which target invoke dispatches to.
    public final int kind;

    public AttendantActionWrapper(ec.a_2 action, x0_2 state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$AttendantNotificationsDialog$6.clearAllAndHideConfirm(this.action, this.state);
            case 1:
                return AttendantScreenKt$RoundAttendanceScreen$11.confirmCloseAction(this.action, this.state);
            case 2:
                return AttendantScreenKt$RoundAttendanceScreen$14.closeChecklistAction(this.action, this.state);
            case 3:
                return AttendantScreenKt$RoundAttendanceScreen$8.onConfirmReleaseAction(this.action, this.state);
            // Any kind outside 0 through 3, negative values included, falls through to
            // roundAttendanceAction, so an out-of-range kind never throws here.
            default:
                return AttendantScreenKt.roundAttendanceAction(this.action, this.state);
        }
    }
}
