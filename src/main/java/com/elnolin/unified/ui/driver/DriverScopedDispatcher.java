/*
 * Pairs an action with a second value and, on invoke, passes both to one of four handlers chosen
 * by kind.
 */
package com.elnolin.unified.ui.driver;

import kotlin.jvm.functions.Function0;
import n1.x0_2;

public final class DriverScopedDispatcher implements Function0 {
    public final int kind;
    public final Function0 action;
    public final x0_2 scope;

    public DriverScopedDispatcher(Function0 action, x0_2 scope, int kind) {
        this.kind = kind;
        this.action = action;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 go to three nested screen helpers; 3 and any other value, negatives
        // included, run driverHomeAction.
        switch (kind) {
            case 0: return DriverScreenKt$DriverScreen$14.clearStuckDataAndDismiss(action, scope);
            case 1: return DriverScreenKt$DriverScreen$20.confirmEmergency(action, scope);
            case 2: return DriverScreenKt$DriverScreen$8.confirmEndShift(action, scope);
            default: return DriverScreenKt.driverHomeAction(action, scope);
        }
    }
}
