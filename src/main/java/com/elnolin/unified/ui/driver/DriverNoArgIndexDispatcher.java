/*
 * Maps a kind code to one of four argumentless DriverScreenKt calls and returns their result.
 */
package com.elnolin.unified.ui.driver;

import kotlin.jvm.functions.Function0;

public final class DriverNoArgIndexDispatcher implements Function0 {
    public final int kind;

    public DriverNoArgIndexDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 2 select specific calls; 3 and every other value, negatives included, run
        // unitNoOp.
        switch (kind) {
            case 0: return DriverScreenKt.driverHomeNoOp();
            case 1: return DriverScreenKt.centerOnRoute();
            case 2: return DriverScreenKt.dismissCallback();
            default: return DriverScreenKt.unitNoOp();
        }
    }
}
