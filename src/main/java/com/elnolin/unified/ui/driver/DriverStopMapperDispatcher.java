/*
 * Provides four stateless one-argument mappers behind Function1, each expecting an input type that
 * depends on kind.
 */
package com.elnolin.unified.ui.driver;

import com.elnolin.unified.data.SpecialTripStopInfo;
import com.elnolin.unified.ui.PermItem;

import kotlin.jvm.functions.Function1;

public final class DriverStopMapperDispatcher implements Function1 {
    public final int kind;

    public DriverStopMapperDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 0 and 1 take a SpecialTripStopInfo, kind 2 takes a PermItem, and any other value
        // takes a String; an input of any other type throws ClassCastException.
        switch (kind) {
            case 0: return DriverScreenKt$SpecialTripCard$1.stopName((SpecialTripStopInfo) p0);
            case 1: return DriverScreenKt.specialTripStopLabel((SpecialTripStopInfo) p0);
            case 2: return DriverScreenKt.permissionItemLabel((PermItem) p0);
            default: return DriverScreenKt.onSearchQueryChanged((String) p0);
        }
    }
}
