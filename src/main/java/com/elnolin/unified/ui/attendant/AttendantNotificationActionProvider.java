/*
 * Captures two values and calls one of three actions on invoke. Kind 0 passes a callback and a
 * ParentNotification to markRead, and kind 1 passes a callback and a state to onSelect. Any other
 * kind passes an AttendantViewModel and a String to onModelSelect.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.data.ParentNotification;

import n1.x0_2;

public final class AttendantNotificationActionProvider implements ec.a_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Kind sits between the two values in the argument list, so obj goes to first and obj2 to
     * second.
     */
    public AttendantNotificationActionProvider(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // ec.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$AttendantNotificationsDialog$4$1$2$1$1.markRead((ec.c_2) this.first, (ParentNotification) this.second);
            case 1:
                return AttendantScreenKt$RoundAttendanceScreen$16$1$4$3.onSelect((ec.c_2) this.first, (x0_2) this.second);
            default:
                return AttendantScreenKt.onModelSelect((AttendantViewModel) this.first, (String) this.second);
        }
    }
}
