/*
 * Holds a model and two extra values and forwards them, with the call's argument, to one of two
 * functions. Mode 0 moves a marker between two LatLng points, taking a c1_2 model and an s0.c_2
 * argument. Other modes start FCM token registration from a ParentViewModel and three strings.
 */
package com.elnolin.unified.ui.parent;

import com.google.android.gms.maps.model.LatLng;

import ec.c_2;

import qa.c1_2;

public final class ParentViewModelFunction implements c_2 {
    public final Object first;
    public final int mode;
    public final Object model;
    public final Object second;

    public ParentViewModelFunction(Object model, Object first, Object second, int mode) {
        this.mode = mode;
        this.model = model;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                return ParentScreenKt$BusLocationCard$2$3$1.interpolateMarker((c1_2) this.model, (LatLng) this.first, (LatLng) this.second, (s0.c_2) value);
            default:
                return ParentViewModel.launchFcmTokenRegistration((ParentViewModel) this.model, (String) this.first, (String) this.second, (String) value);
        }
    }
}
