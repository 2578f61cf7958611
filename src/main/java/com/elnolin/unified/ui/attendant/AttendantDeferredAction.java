/*
 * Holds one target object and, when invoked with no arguments, passes it to one of three handlers
 * chosen by kind: kind 0 casts it to ec.c_2, kind 1 to a Context, and any other kind to a
 * SpecialStopChecklistResponse.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

import com.elnolin.unified.data.SpecialStopChecklistResponse;

public final class AttendantDeferredAction implements ec.a_2 {

    public final Object target;
    // Selects which target invoke dispatches to.
    public final int kind;

    /**
     * kind comes first here; the target must match the type expected for that kind or the cast in
     * invoke throws.
     */
    public AttendantDeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$NfcLinkPanel$1$1$1.pickNone((ec.c_2) this.target);
            case 1:
                return AttendantScreenKt$NfcOffBanner$1.openNfcSettings((Context) this.target);
            default:
                return AttendantScreenKt.getProgressFraction((SpecialStopChecklistResponse) this.target);
        }
    }
}
