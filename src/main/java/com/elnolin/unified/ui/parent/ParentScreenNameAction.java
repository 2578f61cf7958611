/*
 * Shares three x0_2 states among seven text-field change handlers; each instance is bound to one
 * field by its mode. On each call it passes all three states together with the new String. Because
 * every handler receives the same three states, a form can build seven instances over one set of
 * states, and each of them sees the same state objects.
 */
package com.elnolin.unified.ui.parent;

import ec.c_2;

import n1.x0_2;

public final class ParentScreenNameAction implements c_2 {
    public final int mode;
    public final x0_2 stateOne;
    public final x0_2 stateThree;
    public final x0_2 stateTwo;

    public ParentScreenNameAction(x0_2 stateOne, x0_2 stateTwo, x0_2 stateThree, int mode) {
        this.mode = mode;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
    }

    @Override
    public final Object invoke(Object value) {
        // Modes 0 to 5 map to the first through sixth fields; any other value, not only 6, goes to
        // the seventh.
        switch (this.mode) {
            case 0:
                // The argument is cast to String, so a non-String value throws ClassCastException,
                // while null passes the cast.
                return ParentScreenKt.onFirstFieldChanged(this.stateOne, this.stateTwo, this.stateThree, (String) value);
            case 1:
                return ParentScreenKt.onSecondFieldChanged(this.stateOne, this.stateTwo, this.stateThree, (String) value);
            case 2:
                return ParentScreenKt.onThirdFieldChanged(this.stateOne, this.stateTwo, this.stateThree, (String) value);
            case 3:
                return ParentScreenKt.onFourthFieldChanged(this.stateOne, this.stateTwo, this.stateThree, (String) value);
            case 4:
                return ParentScreenKt.onFifthFieldChanged(this.stateOne, this.stateTwo, this.stateThree, (String) value);
            case 5:
                return ParentScreenKt.onSixthFieldChanged(this.stateOne, this.stateTwo, this.stateThree, (String) value);
            default:
                return ParentScreenKt.onSeventhFieldChanged(this.stateOne, this.stateTwo, this.stateThree, (String) value);
        }
    }
}
