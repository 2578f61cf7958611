/*
 * Adapts two stored objects and a string tag into a Function1, routing the incoming value either
 * to a roster-populating call or to a preference-saving call according to kind.
 */
package com.elnolin.unified.ui.driver;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.jvm.functions.Function1;
import n1.x0_2;
import y0.q_2;

public final class DriverRosterPrefsDispatcher implements Function1 {
    public final int kind;
    public final Object first;
    public final String tag;
    public final Object second;

    /**
     * The parameter order is first, second, tag, which differs from the field order, so callers
     * must pass second before tag.
     */
    public DriverRosterPrefsDispatcher(int kind, Object first, Object second, String tag) {
        this.kind = kind;
        this.first = first;
        this.tag = tag;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kind 0 expects first to be a List and second a Context; any other kind treats first as
        // SharedPreferences and unboxes the input as a Boolean, so a null input throws.
        switch (kind) {
            case 0: return DriverScreenKt$RoundRosterDialog$1.populateRoster((List) first, tag, (Context) second, (q_2) p0);
            default: return PhoneSetupCardKt$PhoneSetupCard$2.saveVendorDone((SharedPreferences) first, tag, (x0_2) second, ((Boolean) p0).booleanValue());
        }
    }
}
