/*
 * Stores an input, a state, two untyped values and a k2_2, and on a no-argument call passes them
 * to a student-card handler chosen by mode. Mode 0 treats input as a blood-type String and the
 * other three as x0_2 states. Other modes treat input as pc.y_2, first as a Context and second as
 * a GetStudentCardResponse.
 */
package com.elnolin.unified.ui.parent;

import android.content.Context;

import com.elnolin.unified.data.GetStudentCardResponse;

import ec.a_2;

import n1.k2_2;
import n1.x0_2;

public final class StudentCardDialogAction implements a_2 {
    public final Object first;
    public final Object input;
    public final int mode;
    public final Object second;
    public final x0_2 state;
    public final k2_2 third;

    public StudentCardDialogAction(Object input, x0_2 state, Object first, Object second, k2_2 third, int mode) {
        this.mode = mode;
        this.input = input;
        this.state = state;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ParentScreenKt$HealthCardFields$1$1$4.selectBloodType((String) this.input, this.state, (x0_2) this.first, (x0_2) this.second, (x0_2) this.third);
            default:
                return ParentScreenKt$StudentCardDialog$1.onDialogAction((pc.y_2) this.input, this.state, (Context) this.first, (GetStudentCardResponse) this.second, this.third);
        }
    }
}
