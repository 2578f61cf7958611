/*
 * Forwards lifecycle events to one of two static handlers, picked by the kind set in the
 * constructor, passing the held state object along with the event source and event.
 */
package com.elnolin.unified.ui.driver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import n1.x0_2;

public final class DriverLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final x0_2 state;

    public DriverLifecycleObserver(x0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Kind 0 reaches the DriverScreenKt handler; any other value reaches the PhoneSetupCardKt
        // one.
        switch (kind) {
            case 0: DriverScreenKt.observeLifecycle(state, source, event); return;
            default: PhoneSetupCardKt.onResumeRecount(state, source, event); return;
        }
    }
}
