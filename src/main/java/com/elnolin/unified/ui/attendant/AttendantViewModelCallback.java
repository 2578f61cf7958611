/*
 * Pairs a view model with a state object and, on invoke, passes them with the incoming String to
 * attendantAppSubmit for kind 0 or lookupStudent for any other kind.
 */
package com.elnolin.unified.ui.attendant;

import n1.x0_2;

public final class AttendantViewModelCallback implements ec.c_2 {

    public final AttendantViewModel viewModel;
    public final x0_2 state;
    // Selects which target invoke dispatches to.
    public final int kind;

    public AttendantViewModelCallback(AttendantViewModel viewModel, x0_2 state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // In both targets the String argument sits between the view model and the state; a
                // non-String argument fails the cast.
                return AttendantScreenKt.attendantAppSubmit(this.viewModel, (String) obj, this.state);
            default:
                return AttendantScreenKt.lookupStudent(this.viewModel, (String) obj, this.state);
        }
    }
}
