/*
 * Delays one of seven two-value calls until invoke, storing both values as Object and casting them
 * back according to kind. The roles of first and second change from kind to kind, so whoever
 * constructs the object must match each value to the type its target expects.
 */
package com.elnolin.unified.ui.driver;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnolin.unified.data.DriverSpecialTrip;
import com.elnolin.unified.data.RoundRosterStudent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import n1.x0_2;

public final class DriverSideEffectDispatcher implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The parameter order here is first, kind, second, unlike several sibling dispatchers that put
     * kind last.
     */
    public DriverSideEffectDispatcher(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kind 1 passes second before first and takes the Context from second, while the other
        // kinds pass first then second. A wrong pairing throws ClassCastException only when
        // invoked, not when the object is built.
        switch (kind) {
            case 0: return DriverScreenKt$ReportIssueDialog$3.selectCategory((String) first, (x0_2) second);
            case 1: return DriverScreenKt$RoundRosterDialog$1$1$1$1$1.openStudentLocation((Context) second, (RoundRosterStudent) first);
            case 2: return PhoneSetupCardKt$PhoneSetupCard$2.openVendorSettings((Context) first, (Vendor) second);
            case 3: return StudentDirectionArrowsKt.invokeStudentClick((Function1) first, (ArrowItem) second);
            case 4: return DriverScreenKt.onSpecialTripTap((Function1) first, (DriverSpecialTrip) second);
            case 5: return DriverScreenKt.onContactSchoolClick((Context) first, (x0_2) second);
            default: return DriverScreenKt.persistRoundPrefs((SharedPreferences) first, (x0_2) second);
        }
    }
}
