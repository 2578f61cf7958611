/*
 * Binds one shared value as the fixed partner of an incoming argument and sends the pair to one of
 * five handlers chosen by kind.
 */
package com.elnolin.unified.ui.driver;

import com.elnolin.unified.data.DriverSpecialTrip;

import kotlin.jvm.functions.Function1;
import n1.x0_2;
import n3.k_2;

public final class DriverStringDispatcher implements Function1 {
    public final int kind;
    public final x0_2 scope;

    public DriverStringDispatcher(x0_2 scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 0, 2 and 3 take the input as a String placed before the stored value; kind 1 and
        // the default put the stored value first and take a DriverSpecialTrip and a k_2 input,
        // respectively.
        switch (kind) {
            case 0: return DriverScreenKt$ReportIssueDialog$3.updateNote((String) p0, scope);
            case 1: return DriverScreenKt.specialTripEntry(scope, (DriverSpecialTrip) p0);
            case 2: return DriverScreenKt.onLoginFieldChanged((String) p0, scope);
            case 3: return DriverScreenKt.onPasswordChanged((String) p0, scope);
            default: return StudentDirectionArrowsKt.setStateColor(scope, (k_2) p0);
        }
    }
}
