/*
 * Feeds one argument, together with a captured state, into one of seven handlers picked by kind.
 * Every kind except 1 casts the argument to String and passes it before the state. Kind 1 casts it
 * to e2.c_2 and passes the state first, so the expected argument type depends on the kind.
 */
package com.elnolin.unified.ui.attendant;

import n1.x0_2;

public final class AttendantStringCallbackRouter implements ec.c_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final x0_2 state;

    public AttendantStringCallbackRouter(x0_2 pendingAddStudent, int i) {
        this.kind = i;
        this.state = pendingAddStudent;
    }

    @Override // ec.c_2
    public final Object invoke(Object s) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$AttendantApp$6$29$2.updateText((String) s, this.state);
            case 1:
                return AttendantScreenKt$StudentReorderRow$2$1$1$1.applyOffset(this.state, (e2.c_2) s);
            case 2:
                return AttendantScreenKt.onNameInput((String) s, this.state);
            case 3:
                return AttendantScreenKt.onNoteInput((String) s, this.state);
            case 4:
                return AttendantScreenKt.onQueryInput((String) s, this.state);
            case 5:
                return AttendantScreenKt.onCodeInput((String) s, this.state);
            // Kind 6 and any unmatched value reach handleNfcInput.
            default:
                return AttendantScreenKt.handleNfcInput((String) s, this.state);
        }
    }
}
