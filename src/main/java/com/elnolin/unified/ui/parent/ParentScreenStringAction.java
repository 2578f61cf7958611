/*
 * Binds one x0_2 state to a text-input or result handler picked by mode. The handlers cover
 * add-child inputs, three password fields, name and phone edits, and a result dialog.
 */
package com.elnolin.unified.ui.parent;

import ec.c_2;

import n1.x0_2;

// Single-argument callback; the mode picks which parent-screen handler receives the value.
public final class ParentScreenStringAction implements c_2 {
    public final int mode;
    public final x0_2 state;

    public ParentScreenStringAction(x0_2 state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Modes 0 to 6 pass the value first and the state second. The default swaps that order and
        // casts the value to h2.c_2 instead of String, and any mode outside 0 to 6 reaches it.
        switch (this.mode) {
            case 0:
                return ParentScreenKt$AddChildDialog$3.onFirstInputChanged((String) value, this.state);
            case 1:
                return ParentScreenKt$AddChildDialog$3.onSecondInputChanged((String) value, this.state);
            case 2:
                return ParentScreenKt$ChangePasswordDialog$3.onFirstPasswordChanged((String) value, this.state);
            case 3:
                return ParentScreenKt$ChangePasswordDialog$3.onSecondPasswordChanged((String) value, this.state);
            case 4:
                return ParentScreenKt$ChangePasswordDialog$3.onThirdPasswordChanged((String) value, this.state);
            case 5:
                return ParentScreenKt.onNameChanged((String) value, this.state);
            case 6:
                return ParentScreenKt.onPhoneChanged((String) value, this.state);
            default:
                return ParentScreenKt.showResultDialog(this.state, (h2.c_2) value);
        }
    }
}
