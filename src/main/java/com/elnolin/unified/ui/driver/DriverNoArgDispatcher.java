/*
 * Wraps a stored target as a no-argument Function0 that runs one of three calls picked by kind.
 */
package com.elnolin.unified.ui.driver;

import com.elnolin.unified.data.DriverRouteInfo;

import kotlin.jvm.functions.Function0;

public final class DriverNoArgDispatcher implements Function0 {
    public final int kind;
    public final Object target;

    public DriverNoArgDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 expect a CollisionConfirmActivity target and pass it to different
        // finishing calls; any other kind treats the target as DriverRouteInfo, and a mismatched
        // target throws ClassCastException.
        switch (kind) {
            case 0: return CollisionConfirmActivity$onCreate$1$1$1.cancelCollisionAndFinish((CollisionConfirmActivity) target);
            case 1: return CollisionConfirmActivity$onCreate$1$1$1.stopAlarmAndFinish((CollisionConfirmActivity) target);
            default: return DriverScreenKt$RoundMapScreen$5$1$2$3.roundProgress((DriverRouteInfo) target);
        }
    }
}
