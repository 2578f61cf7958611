/*
 * Success listener that forwards each result to one of two callbacks chosen by mode. The stored
 * c_2 must be a HomeLocationPickerLambda for mode 0 or a ParentViewModelFunction for any other
 * mode, or the cast throws.
 */
package com.elnolin.unified.ui.parent;

import ec.c_2;

import n8.g_2;

public final class SuccessForwarder implements g_2 {
    public final int mode;
    public final c_2 source;

    public SuccessForwarder(c_2 source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.mode) {
            case 0:
                HomeLocationPickerScreenKt.invokeFetchCallback((HomeLocationPickerLambda) this.source, result);
                return;
            default:
                ParentViewModel.invokeFcmTokenCallback((ParentViewModelFunction) this.source, result);
                return;
        }
    }
}
