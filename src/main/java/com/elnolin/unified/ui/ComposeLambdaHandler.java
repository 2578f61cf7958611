/*
 * Packs three one-argument callbacks into one Function1. It holds two captured objects and
 * forwards them, with the call argument, to a static helper.
 */
package com.elnolin.unified.ui;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;

import com.elnolin.unified.data.ParentChild;
import com.elnolin.unified.worker.ChildStatusWorker;

import java.util.List;

import kotlin.jvm.functions.Function1;
import n1.x0_2;

// counter selects which lambda body runs.
public final class ComposeLambdaHandler implements Function1 {
    public ComposeLambdaHandler(Object locked, int counter, Object manager) {
        this.counter = counter;
        this.locked = locked;
        this.manager = manager;
    }

    public final Object locked;
    public final Object manager;
    public final int counter;

    @Override
    public final Object invoke(Object argument) {
        switch (counter) {
            // Cases 0 and 1 both expect a LifecycleOwner in locked and a DisposableEffectScope
            // argument. They differ in manager, which is an x0_2 for case 0 and the MainActivity
            // for case 1.
            case 0:
                return FirstRunPermissionsKt.observeLifecycle((LifecycleOwner) locked, (x0_2) manager, (DisposableEffectScope) argument);
            case 1:
                return MainActivity.observeLifecycle((LifecycleOwner) locked, (MainActivity) manager, (DisposableEffectScope) argument);
            // Any other counter treats locked as a ChildStatusWorker, manager as a List and the
            // argument as a ParentChild.
            default:
                return ChildStatusWorker.handleChild((ChildStatusWorker) locked, (List) manager, (ParentChild) argument);
        }
    }
}
