/*
 * Holds two values and, given a DisposableEffectScope, runs one of three effect setups and returns
 * whatever that setup returns.
 */
package com.elnolin.unified.ui.driver;

import android.view.View;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;
import n1.x0_2;

public final class DriverValueDispatcher implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DriverValueDispatcher(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 0 and 1 expect a LifecycleOwner and an x0_2 and call the screen or phone setup
        // observer; any other kind expects a View and a ShiftState.OnShift, so a mismatched pair
        // throws ClassCastException.
        switch (kind) {
            case 0: return DriverScreenKt.lifecycleBannerEffect((LifecycleOwner) first, (x0_2) second, (DisposableEffectScope) p0);
            case 1: return PhoneSetupCardKt.observeLifecycleEffect((LifecycleOwner) first, (x0_2) second, (DisposableEffectScope) p0);
            default: return DriverScreenKt.observeShiftView((View) first, (ShiftState.OnShift) second, (DisposableEffectScope) p0);
        }
    }
}
