/*
 * Packs the arguments for one of two deferred calls into a single no-argument Function0, and the
 * constructor used decides which call invoke makes. Fields are typed Object so both argument sets
 * fit, and invoke casts them back.
 */
package com.elnolin.unified.ui.driver;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import n1.x0_2;

public final class DriverLoaderAction implements Function0 {
    public final int kind;
    public final Object context;
    public final Object actionOrList;
    public final x0_2 scope;
    public final Object callback;

    /**
     * Sets kind 1: context holds a Context and callback holds the second x0_2 value, matching the
     * onRouteOpened call.
     */
    public DriverLoaderAction(Context context, Function0 action, x0_2 scope, x0_2 callback) {
        this.kind = 1;
        this.context = context;
        this.actionOrList = action;
        this.scope = scope;
        this.callback = callback;
    }

    /**
     * Sets kind 0: context holds a String and callback holds a Function1; the parameter order puts
     * callback before scope, unlike the field order.
     */
    public DriverLoaderAction(String context, List actionOrList, Function1 callback, x0_2 scope) {
        this.kind = 0;
        this.context = context;
        this.actionOrList = actionOrList;
        this.callback = callback;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        // The casts depend on the constructor pairing; these constructors only ever set 0 or 1, so
        // the default branch serves kind 1.
        switch (kind) {
            case 0: return DriverScreenKt$DriverHome$3$3$2.startFirstRound((String) context, (List) actionOrList, (Function1) callback, scope);
            default: return DriverScreenKt.onRouteOpened((Context) context, (Function0) actionOrList, scope, (x0_2) callback);
        }
    }
}
