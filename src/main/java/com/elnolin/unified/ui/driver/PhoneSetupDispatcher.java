/*
 * Stores a flag and two ints and passes them, together with the incoming Composer and int, to
 * showPhoneSetupCard each time it is invoked as a Function2.
 */
package com.elnolin.unified.ui.driver;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class PhoneSetupDispatcher implements Function2 {
    public final boolean enabled;
    public final int first;
    public final int second;

    /**
     * The constructor takes the ints before the flag, while the call passes the flag first.
     */
    public PhoneSetupDispatcher(int first, int second, boolean enabled) {
        this.enabled = enabled;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return PhoneSetupCardKt.showPhoneSetupCard(enabled, first, second, (Composer) p0, (int) p1);
    }
}
