/*
 * Wraps a Context in a Function0 that calls one of two phone setup helpers with it.
 */
package com.elnolin.unified.ui.driver;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class PhoneSetupContextDispatcher implements Function0 {
    public final int kind;
    public final Context context;

    public PhoneSetupContextDispatcher(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls openAppSettings; any other value calls openBatteryOptimization.
        switch (kind) {
            case 0: return PhoneSetupCardKt$PhoneSetupCard$2.openAppSettings(context);
            default: return PhoneSetupCardKt$PhoneSetupCard$2.openBatteryOptimization(context);
        }
    }
}
