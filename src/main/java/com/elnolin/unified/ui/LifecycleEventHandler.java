/*
 * Routes lifecycle events to one of two static handlers, passing the source owner and the event on
 * unchanged.
 */
package com.elnolin.unified.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import n1.x0_2;

// counter selects which lifecycle observer body runs.
public final class LifecycleEventHandler implements LifecycleEventObserver {
    public LifecycleEventHandler(int counter, Object locked) {
        this.counter = counter;
        this.locked = locked;
    }

    public final Object locked;
    public final int counter;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (counter) {
            // Counter 0 needs an x0_2 in locked. Any other value needs the MainActivity, or the
            // cast throws ClassCastException.
            case 0:
                FirstRunPermissionsKt.onLifecycleEvent((x0_2) locked, source, event);
                return;
            default:
                MainActivity.onLifecycleEvent((MainActivity) locked, source, event);
                return;
        }
    }
}
