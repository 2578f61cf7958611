/*
 * One-argument callback over a stored value, where the mode decides both how the value is cast and
 * which function receives it alongside the argument. The three targets are a camera move to a
 * LatLng, a notification-date lookup over a List for a ParentChild, and a search result passed to
 * a stored c_2.
 */
package com.elnolin.unified.ui.parent;

import com.google.android.gms.maps.model.LatLng;
import com.elnolin.unified.data.ParentChild;

import ec.c_2;

import java.util.List;

import qa.e_2;

public final class ParentScreenFunction implements c_2 {
    public final int mode;
    public final Object value;

    public ParentScreenFunction(int mode, Object value) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.mode) {
            case 0:
                return ParentScreenKt$BusLocationCard$2.moveCameraTo((LatLng) this.value, (e_2) argument);
            case 1:
                return ParentViewModel$loadNotifications$1.withLatestNotificationDate((List) this.value, (ParentChild) argument);
            // The default covers every mode other than 0 and 1.
            default:
                return ParentScreenKt.handleSearchResult((c_2) this.value, (String) argument);
        }
    }
}
