/*
 * Routes text changes and one state update from the login and school-code screens, all bound to
 * the same captured x0_2 state holder.
 */
package com.elnolin.unified.ui;

import n1.x0_2;

import kotlin.jvm.functions.Function1;

// counter selects which screen callback runs.
public final class ScreenActionHandler implements Function1 {
    public ScreenActionHandler(x0_2 locked, int counter) {
        this.counter = counter;
        this.locked = locked;
    }

    public final int counter;
    public final x0_2 locked;

    @Override
    public final Object invoke(Object argument) {
        switch (counter) {
            // Case 0 takes an e2.c_2 and passes the state first. The other cases take a String and
            // pass it before the state. Any counter above 2 falls through to the school-code
            // handler.
            case 0:
                return LoginScreenKt$LoginScreen$1$1$1$2$1.updateState(locked, (e2.c_2) argument);
            case 1:
                {
                    x0_2 state = locked;
                    return LoginScreenKt$LoginScreen$1$1$2.onFirstFieldChange((String) argument, state);
                }
            case 2:
                {
                    x0_2 state = locked;
                    return LoginScreenKt$LoginScreen$1$1$2.onSecondFieldChange((String) argument, state);
                }
            default:
                {
                    x0_2 state = locked;
                    return SchoolCodeScreenKt$SchoolCodeScreen$1$1$2.onCodeChange((String) argument, state);
                }
        }
    }
}
