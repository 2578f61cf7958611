/*
 * Carries three x0_2 states plus one extra object and, when invoked with no arguments, runs one of
 * two health-card routines. The constructor used sets the mode: the four-state constructor sets 0
 * and the one taking an e_2 first sets 1, so the mode and the type of action always agree.
 */
package com.elnolin.unified.ui.parent;

import ec.a_2;
import ec.e_2;

import n1.x0_2;

public final class HealthCardFieldsAction implements a_2 {
    public final Object action;
    public final int mode;
    public final x0_2 stateOne;
    public final x0_2 stateThree;
    public final x0_2 stateTwo;

    public HealthCardFieldsAction(x0_2 stateOne, x0_2 stateTwo, x0_2 stateThree, x0_2 stateFour) {
        this.mode = 0;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
        // In mode 0 the fourth state is kept in action and cast back to x0_2 in invoke.
        this.action = stateFour;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ParentScreenKt$HealthCardFields$1$1$4.clearBloodType(this.stateOne, this.stateTwo, this.stateThree, (x0_2) this.action);
            default:
                return ParentScreenKt.renderHealthCardFields((e_2) this.action, this.stateOne, this.stateTwo, this.stateThree);
        }
    }

    public HealthCardFieldsAction(e_2 action, x0_2 stateOne, x0_2 stateTwo, x0_2 stateThree) {
        this.mode = 1;
        this.action = action;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
    }
}
