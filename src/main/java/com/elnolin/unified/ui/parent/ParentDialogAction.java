/*
 * Two-argument dialog callback whose mode is fixed by the constructor that runs. A view model plus
 * a state gives mode 1, which submits a new child from two strings. Two states give mode 0, which
 * handles a password result from a Boolean and a String.
 */
package com.elnolin.unified.ui.parent;

import ec.e_2;

import n1.x0_2;

public final class ParentDialogAction implements e_2 {
    public final int mode;
    public final Object model;
    public final x0_2 state;

    public ParentDialogAction(ParentViewModel viewModel, x0_2 state) {
        this.mode = 1;
        this.model = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.mode) {
            case 0:
                return ParentScreenKt$ChangePasswordDialog$1.handlePasswordResult(this.state, (x0_2) this.model, ((Boolean) first).booleanValue(), (String) second);
            default:
                return ParentScreenKt.submitAddChild((ParentViewModel) this.model, this.state, (String) first, (String) second);
        }
    }

    /**
     * Here model holds the second state, so invoke casts it back to x0_2.
     */
    public ParentDialogAction(x0_2 state, x0_2 otherState) {
        this.mode = 0;
        this.state = state;
        this.model = otherState;
    }
}
