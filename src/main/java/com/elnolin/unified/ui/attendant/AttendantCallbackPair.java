/*
 * Binds two captured objects and forwards the single argument from invoke to one of three
 * attendant screen handlers chosen by kind; what first, second and the argument must be depends on
 * kind and is only enforced by the casts at call time.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

import com.elnolin.unified.data.RosterStudent;

import ec.e_2;

import n1.x0_2;

public final class AttendantCallbackPair implements ec.c_2 {

    public final Object first;
    public final Object second;
    // Selects which target invoke dispatches to.
    public final int kind;

    /**
     * Parameters come in the order first, kind, second, unlike the field order; if kind and the
     * captured types do not match, a ClassCastException appears inside invoke, not at
     * construction.
     */
    public AttendantCallbackPair(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.attendantAppSwitch((x0_2) this.first, (x0_2) this.second, (Boolean) obj);
            case 1:
                return AttendantScreenKt.openPhoneDialer((Context) this.first, (d.i) this.second, (Boolean) obj);
            default:
                return AttendantScreenKt.studentRowSelection((e_2) this.first, (RosterStudent) this.second, (Integer) obj);
        }
    }
}
