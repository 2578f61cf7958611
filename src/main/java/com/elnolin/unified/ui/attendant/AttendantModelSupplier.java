/*
 * Binds an AttendantViewModel to one of three no-argument actions on AttendantScreenKt. Kind 0
 * calls attendantAppState, kind 1 calls onModelRetry, and any other kind calls onModelRefresh,
 * each with the stored model and its result returned.
 */
package com.elnolin.unified.ui.attendant;

public final class AttendantModelSupplier implements ec.a_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final AttendantViewModel model;

    public AttendantModelSupplier(AttendantViewModel model, int i) {
        this.kind = i;
        this.model = model;
    }

    @Override // ec.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.attendantAppState(this.model);
            case 1:
                return AttendantScreenKt.onModelRetry(this.model);
            default:
                return AttendantScreenKt.onModelRefresh(this.model);
        }
    }
}
