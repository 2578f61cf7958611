/*
 * Holds the captured values for two one-argument callbacks and forwards the argument to one of
 * them. Kind 0 passes a checklist response, a context, a flag, a submit callback and a state to
 * AttendantScreenKt.checklistContent, with the argument cast to y0.q_2. Kind 1 passes the flag, a
 * result callback and three states to QrScannerScreenKt.handleScanResults, with the argument cast
 * to a List.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

import com.elnolin.unified.data.SpecialStopChecklistResponse;

import ec.e_2;

import java.util.List;

import n1.x0_2;

public final class AttendantChecklistRenderer implements ec.c_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;
    public final x0_2 state;

    public AttendantChecklistRenderer(SpecialStopChecklistResponse response, Context context, boolean z, e_2 onSubmit, x0_2 x0) {
        this.kind = 0;
        this.first = response;
        this.second = context;
        this.flag = z;
        this.third = onSubmit;
        this.state = x0;
    }

    @Override // ec.c_2
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.checklistContent((SpecialStopChecklistResponse) this.first, (Context) this.second, this.flag, (e_2) this.third, this.state, (y0.q_2) p0);
            default:
                // The same Object fields carry different types for each kind, so each constructor
                // fixes kind to match the way invoke casts them. For example, second is a Context
                // for kind 0 but an x0_2 here. Any kind other than 0 takes this branch.
                return QrScannerScreenKt.handleScanResults(this.flag, (ec.c_2) this.first, this.state, (x0_2) this.second, (x0_2) this.third, (List) p0);
        }
    }

    public AttendantChecklistRenderer(boolean z, ec.c_2 onResult, x0_2 x0, x0_2 x1, x0_2 x2) {
        this.kind = 1;
        this.flag = z;
        this.first = onResult;
        this.state = x0;
        this.second = x1;
        this.third = x2;
    }
}
