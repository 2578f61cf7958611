/*
 * Defers one of six actions until invoke is called with no argument. Each action works on a
 * captured model or callback, a captured item and a state. The four-argument constructor takes the
 * kind from its caller, and invoke casts first and second according to that kind. The
 * three-argument constructor fixes kind 5, where second holds a second x0_2 rather than a data
 * item.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.data.RosterStudent;
import com.elnolin.unified.data.SpecialStopStudent;

import ec.e_2;

import n1.x0_2;

public final class AttendantDeferredActionProvider implements ec.a_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object first;
    public final x0_2 state;
    public final Object second;

    /**
     * Invoke passes these to submitInput in the order first, state, second. The two callbacks must
     * therefore be given here in that order.
     */
    public AttendantDeferredActionProvider(e_2 locationPickedListener, x0_2 callback, x0_2 callback2) {
        this.kind = 5;
        this.first = locationPickedListener;
        this.state = callback;
        this.second = callback2;
    }

    @Override // ec.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$AttendantApp$6$31$2.confirmOutsideDropoff((AttendantViewModel) this.first, (OutsideDropoff) this.second, this.state);
            case 1:
                return AttendantScreenKt$NfcLinkPanel$2$2.linkStudent((ec.c_2) this.first, (RosterStudent) this.second, this.state);
            case 2:
                return AttendantScreenKt$SpecialStopScreen$2$2.confirmStudent((e_2) this.first, (SpecialStopStudent) this.second, this.state);
            case 3:
                return AttendantScreenKt.onStudentAction((AttendantViewModel) this.first, (RosterStudent) this.second, this.state);
            case 4:
                return AttendantScreenKt.onStudentIdAction((AttendantViewModel) this.first, (String) this.second, this.state);
            default:
                return AttendantScreenKt.submitInput((e_2) this.first, this.state, (x0_2) this.second);
        }
    }

    /**
     * Parameter order differs from field order: obj2 lands in second and callback in state. For
     * example, kind 3 needs an AttendantViewModel and then a RosterStudent.
     */
    public AttendantDeferredActionProvider(Object obj, Object obj2, x0_2 callback, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.state = callback;
    }
}
