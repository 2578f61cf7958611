/*
 * Binds a single-argument callback and a RosterStudent so that a no-argument action can call
 * notifyDropoff for kind 0 or studentRowClick for any other kind.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.data.RosterStudent;

public final class StudentRowCallbackAction implements ec.a_2 {

    public final ec.c_2 callback;
    public final RosterStudent student;
    // Selects which target invoke dispatches to.
    public final int kind;

    /**
     * The callback here is an ec.c_2, whereas StudentRowAction takes an e_2.
     */
    public StudentRowCallbackAction(ec.c_2 callback, RosterStudent student, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.student = student;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$StudentRow$1$1.notifyDropoff(this.callback, this.student);
            default:
                return AttendantScreenKt.studentRowClick(this.callback, this.student);
        }
    }
}
