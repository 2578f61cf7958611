/*
 * Adapts LocationTrackingService$setRoundMode$2.handleLocation into a one-argument Kotlin function
 * bound to one service. invoke() casts its argument to Location, so any other type throws
 * ClassCastException.
 */
package com.elnolin.unified.service;

import android.location.Location;

import kotlin.jvm.functions.Function1;

public final class RoundModeLocationHandler implements Function1 {
    public RoundModeLocationHandler(LocationTrackingService service) {
        this.service = service;
    }

    public final LocationTrackingService service;

    @Override
    public final Object invoke(Object location) {
        return LocationTrackingService$setRoundMode$2.handleLocation(service, (Location) location);
    }
}
