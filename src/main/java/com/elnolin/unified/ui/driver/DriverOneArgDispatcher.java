/*
 * Binds one stored argument to one of four single-argument calls, giving callers a Function1 whose
 * invoke supplies the second value. The types that arg and the incoming value must have depend on
 * kind.
 */
package com.elnolin.unified.ui.driver;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.elnolin.unified.data.RoundRosterStudent;

import kotlin.jvm.functions.Function1;
import n1.k2_2;
import qa.e_2;

public final class DriverOneArgDispatcher implements Function1 {
    public final int kind;
    public final Object arg;

    public DriverOneArgDispatcher(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object p0) {
        // Example: kind 2 needs arg to be a Context and the input a RoundRosterStudent; any kind
        // of 3 or more, or a negative one, uses arg as the DriverViewModel and the input as a
        // String.
        switch (kind) {
            case 0: return DriverScreenKt$DriverHome$3$3$2.graphicsLayerPulse((k2_2) arg, (f2.w) p0);
            case 1: return DriverScreenKt.moveCameraTo((LatLng) arg, (e_2) p0);
            case 2: return DriverScreenKt.dialStudent((Context) arg, (RoundRosterStudent) p0);
            default: return DriverViewModel.onFcmTokenResult((DriverViewModel) arg, (String) p0);
        }
    }
}
