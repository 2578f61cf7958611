/*
 * Binds a DriverSpecialTrip and a position into a Function2 that later calls the progress block or
 * progress row function with them, plus the Composer and int passed to invoke.
 */
package com.elnolin.unified.ui.driver;

import androidx.compose.runtime.Composer;

import com.elnolin.unified.data.DriverSpecialTrip;

import kotlin.jvm.functions.Function2;

public final class DriverTripInvoker implements Function2 {
    public final int kind;
    public final DriverSpecialTrip trip;
    public final int position;

    public DriverTripInvoker(DriverSpecialTrip trip, int position, int kind) {
        this.kind = kind;
        this.trip = trip;
        this.position = position;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Both arguments are cast before the switch, so a bad type fails for every kind, not only
        // for one.
        Composer p0 = (Composer) first;
        int p1 = (int) second;
        switch (kind) {
            // Kind 0 uses the block call; every other value uses the row call.
            case 0: return DriverScreenKt.specialTripProgressBlock(trip, position, p0, p1);
            default: return DriverScreenKt.specialTripProgressRow(trip, position, p0, p1);
        }
    }
}
