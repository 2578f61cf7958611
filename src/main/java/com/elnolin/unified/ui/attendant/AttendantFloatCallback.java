/*
 * Captures a float and three state objects and forwards them with a single argument to either
 * AttendantScreenKt.updateSwipeOffset or ParentScreenKt.onLayoutResult, depending on kind.
 */
package com.elnolin.unified.ui.attendant;

import b3.c0_2;

import com.elnolin.unified.ui.parent.ParentScreenKt;

import n1.x0_2;

public final class AttendantFloatCallback implements ec.c_2 {

    public final float amount;
    public final x0_2 firstState;
    public final x0_2 secondState;
    public final x0_2 thirdState;
    // Selects which target invoke dispatches to.
    public final int kind;

    public AttendantFloatCallback(float amount, x0_2 firstState, x0_2 secondState, x0_2 thirdState, int kind) {
        this.kind = kind;
        this.amount = amount;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // For kind 0 the third state must also be an n1.w0_2 and the argument a Float,
                // which is unboxed to a primitive before the call.
                return AttendantScreenKt.updateSwipeOffset(this.amount, this.firstState, this.secondState, (n1.w0_2) this.thirdState, ((Float) obj).floatValue());
            default:
                // Every non-zero kind casts the argument to c0_2 and passes the three states
                // without narrowing them.
                c0_2 value = (c0_2) obj;
                return ParentScreenKt.onLayoutResult(this.amount, this.firstState, this.secondState, this.thirdState, value);
        }
    }
}
