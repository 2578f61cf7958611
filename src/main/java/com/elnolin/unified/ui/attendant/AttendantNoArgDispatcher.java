/*
 * Wraps a single captured state in a no-argument action and picks one of twenty-seven handlers by
 * kind. Kinds 0 to 11 go to static methods on classes named after AttendantScreenKt's dialogs,
 * panels and screens, and kinds 12 and up go to AttendantScreenKt itself. Every handler receives
 * the same state and nothing else, so which handler runs depends only on the kind given at
 * construction.
 */
package com.elnolin.unified.ui.attendant;

import n1.x0_2;

public final class AttendantNoArgDispatcher implements ec.a_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final x0_2 state;

    /**
     * Kind is not range-checked. Any value from 26 upward, or below 0, runs roundAttendanceCard.
     */
    public AttendantNoArgDispatcher(x0_2 callback, int i) {
        this.kind = i;
        this.state = callback;
    }

    @Override // ec.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$AttendantApp$6$29$3.onDismiss(this.state);
            case 1:
                return AttendantScreenKt$AttendantApp$6$30$3.onDismiss(this.state);
            case 2:
                return AttendantScreenKt$AttendantApp$6$31$3.onDismiss(this.state);
            case 3:
                return AttendantScreenKt$AttendantApp$6$32$1.onDismiss(this.state);
            case 4:
                return AttendantScreenKt$AttendantNotificationsDialog$4.onToggle(this.state);
            case 5:
                return AttendantScreenKt$AttendantNotificationsDialog$7.onClose(this.state);
            case 6:
                return AttendantScreenKt$LoginScreen$1$4.onToggle(this.state);
            case 7:
                return AttendantScreenKt$NfcLinkPanel$2$3.onCancel(this.state);
            case 8:
                return AttendantScreenKt$RoundAttendanceScreen$11.onToggle(this.state);
            case 9:
                return AttendantScreenKt$RoundAttendanceScreen$15.onDismiss(this.state);
            case 10:
                return AttendantScreenKt$RoundAttendanceScreen$9.onOpen(this.state);
            case 11:
                return AttendantScreenKt$SpecialStopScreen$2$3.onCancel(this.state);
            // From this case on, the targets are AttendantScreenKt's own methods rather than the
            // separate AttendantScreenKt$ classes used by kinds 0 to 11.
            case 12:
                return AttendantScreenKt.specialStopSection(this.state);
            case 13:
                return AttendantScreenKt.nfcLinkPanel(this.state);
            case 14:
                return AttendantScreenKt.attendantNotificationsAction(this.state);
            case 15:
                return AttendantScreenKt.closeStudentPanel(this.state);
            case 16:
                return AttendantScreenKt.attendantAppAction(this.state);
            case 17:
                return AttendantScreenKt.attendantAppAction2(this.state);
            case 18:
                return AttendantScreenKt.attendantAppDismiss(this.state);
            case 19:
                return AttendantScreenKt.dismissDialog(this.state);
            case 20:
                return AttendantScreenKt.dismissRoundScreen(this.state);
            case 21:
                return AttendantScreenKt.roundAttendanceSelect(this.state);
            case 22:
                return AttendantScreenKt.roundAttendanceAction(this.state);
            case 23:
                return AttendantScreenKt.roundAttendanceFooter(this.state);
            case 24:
                return AttendantScreenKt.roundAttendanceToggle(this.state);
            case 25:
                return AttendantScreenKt.roundAttendanceRow(this.state);
            // Kind 26 and every value not matched above reach this branch.
            default:
                return AttendantScreenKt.roundAttendanceCard(this.state);
        }
    }
}
