/*
 * Binds a state and an offset to either finishDrag for kind 0 or cancelDrag for any other kind,
 * both on the student reorder row helper.
 */
package com.elnolin.unified.ui.attendant;

import n1.x0_2;

public final class StudentReorderAction implements ec.a_2 {

    public final x0_2 state;
    public final n1.w0_2 offset;
    // Selects which target invoke dispatches to.
    public final int kind;

    /**
     * kind is the last parameter here; the offset is already typed n1.w0_2, so invoke needs no
     * cast for it.
     */
    public StudentReorderAction(x0_2 state, n1.w0_2 offset, int kind) {
        this.kind = kind;
        this.state = state;
        this.offset = offset;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$StudentReorderRow$2$1$1$1.finishDrag(this.state, this.offset);
            default:
                return AttendantScreenKt$StudentReorderRow$2$1$1$1.cancelDrag(this.state, this.offset);
        }
    }
}
