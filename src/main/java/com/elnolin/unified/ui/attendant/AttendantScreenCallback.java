/*
 * Holds one k2_2 state and forwards it with a single argument to scanZone, swipeRowOffset or
 * studentReorderGraphics, selected by kind.
 */
package com.elnolin.unified.ui.attendant;

import f2.w;

import n1.k2_2;

public final class AttendantScreenCallback implements ec.c_2 {

    public final k2_2 state;
    // Selects which target invoke dispatches to.
    public final int kind;

    public AttendantScreenCallback(k2_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.scanZone(this.state, (w) obj);
            case 1:
                return AttendantScreenKt.swipeRowOffset(this.state, (n3.b_2) obj);
            default:
                // This default branch also narrows the state to n1.w0_2, so for kinds other than 0
                // and 1 the state must be of that type or the cast fails.
                return AttendantScreenKt.studentReorderGraphics((n1.w0_2) this.state, (w) obj);
        }
    }
}
