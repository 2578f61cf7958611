/*
 * Holds two values and, when invoked with no arguments, passes both in stored order to one of
 * three DriverScreenKt handlers chosen by kind.
 */
package com.elnolin.unified.ui.driver;

import kotlin.jvm.functions.Function0;
import n1.x0_2;

public final class DriverNoArgPairDispatcher implements Function0 {
    public final int kind;
    public final x0_2 first;
    public final x0_2 second;

    public DriverNoArgPairDispatcher(x0_2 first, x0_2 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 pick the first two handlers; any other value goes to resetDriverState.
        switch (kind) {
            case 0: return DriverScreenKt.onPermissionsUpdated(first, second);
            case 1: return DriverScreenKt.permissionRequestHandler(first, second);
            default: return DriverScreenKt.resetDriverState(first, second);
        }
    }
}
