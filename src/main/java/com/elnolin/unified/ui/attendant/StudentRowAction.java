/*
 * Binds a callback and a RosterStudent to one of four student row handlers; invoke takes no
 * arguments and returns whatever the chosen handler returns. Kinds 0 and 1 go to markBoarded and
 * markAbsent, 2 to studentRowCheck, and any other value to studentRowAction.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.data.RosterStudent;

import ec.e_2;

public final class StudentRowAction implements ec.a_2 {

    public final e_2 callback;
    public final RosterStudent student;
    // Selects which target invoke dispatches to.
    public final int kind;

    public StudentRowAction(e_2 callback, RosterStudent student, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.student = student;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Every branch passes the same two captured values in the same order, so only kind
            // tells them apart.
            case 0:
                return AttendantScreenKt$StudentRow$1$1.markBoarded(this.callback, this.student);
            case 1:
                return AttendantScreenKt$StudentRow$1$1.markAbsent(this.callback, this.student);
            case 2:
                return AttendantScreenKt.studentRowCheck(this.callback, this.student);
            default:
                return AttendantScreenKt.studentRowAction(this.callback, this.student);
        }
    }
}
