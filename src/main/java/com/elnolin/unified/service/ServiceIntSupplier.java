/*
 * Wraps an int-returning static call on a service as a no-argument Kotlin function, boxing the int
 * into an Integer on return.
 */
package com.elnolin.unified.service;

import android.app.Service;

import kotlin.jvm.functions.Function0;

// counter selects which service's lambda body runs.
public final class ServiceIntSupplier implements Function0 {
    public ServiceIntSupplier(Service service, int counter) {
        this.counter = counter;
        this.receiver = service;
    }

    public final int counter;
    public final Service receiver;

    @Override
    public final Object invoke() {
        int result;
        switch (counter) {
            // Counter 0 needs an AttendantLocationTrackingService receiver. Any other value needs
            // a LocationTrackingService, or the cast throws ClassCastException.
            case 0:
                result = AttendantLocationTrackingService.supplyInt((AttendantLocationTrackingService) receiver);
                break;
            default:
                result = LocationTrackingService.supplyInt((LocationTrackingService) receiver);
                break;
        }
        return result;
    }
}
