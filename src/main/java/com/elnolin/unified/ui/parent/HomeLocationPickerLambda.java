/*
 * Holds three x0_2 states and two extra values, and forwards them all on a one-argument call. Mode
 * 0 treats the extras as x0_2 states and the argument as a Location; any other mode treats the
 * extras as Double coordinates and the argument as a Context for building a WebView.
 */
package com.elnolin.unified.ui.parent;

import android.content.Context;
import android.location.Location;

import ec.c_2;

import n1.x0_2;

public final class HomeLocationPickerLambda implements c_2 {
    public final int mode;
    public final Object left;
    public final Object right;
    public final x0_2 stateOne;
    public final x0_2 stateThree;
    public final x0_2 stateTwo;

    public HomeLocationPickerLambda(x0_2 stateOne, x0_2 stateTwo, x0_2 stateThree, Object left, Object right, int mode) {
        this.mode = mode;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
        this.left = left;
        this.right = right;
    }

    @Override
    public final Object invoke(Object value) {
        // The extras are cast on each call, so left and right must have been stored with the types
        // the chosen mode expects.
        switch (this.mode) {
            case 0:
                return HomeLocationPickerScreenKt.handleCurrentLocation(this.stateOne, this.stateTwo, this.stateThree, (x0_2) this.left, (x0_2) this.right, (Location) value);
            default:
                return HomeLocationPickerScreenKt.createWebView(this.stateOne, this.stateTwo, this.stateThree, (Double) this.left, (Double) this.right, (Context) value);
        }
    }
}
