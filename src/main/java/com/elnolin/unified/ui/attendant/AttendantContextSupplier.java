/*
 * Captures a context and a string and, when invoked with no argument, hands both to
 * AttendantScreenKt.openExternal for kind 0 or to AttendantScreenKt.shareExternal for any other
 * kind, returning that call's result as is.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

public final class AttendantContextSupplier implements ec.a_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Context context;
    public final String value;

    public AttendantContextSupplier(int i, Context context, String str) {
        this.kind = i;
        this.context = context;
        this.value = str;
    }

    @Override // ec.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.openExternal(this.context, this.value);
            default:
                return AttendantScreenKt.shareExternal(this.context, this.value);
        }
    }
}
