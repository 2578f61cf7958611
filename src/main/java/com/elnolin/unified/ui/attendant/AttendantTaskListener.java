/*
 * Serves as both completion and success listener for a task. onComplete always hands the target
 * and task to closeImageProxy, while onSuccess routes the result by kind to the FCM handler or the
 * barcode callback.
 */
package com.elnolin.unified.ui.attendant;

import n8.e_2;

public final class AttendantTaskListener implements n8.g_2, e_2 {

    public final Object target;
    // Selects which target onSuccess dispatches to.
    public final int kind;

    public AttendantTaskListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(n8.k_2 task) {
        // onComplete ignores kind and casts target to y.m0_2, so the cast fails for any other
        // target type.
        QrScannerScreenKt.closeImageProxy((y.m0_2) this.target, task);
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                AttendantViewModel.handleFcmResult((AttendantMultiArgCallback) this.target, obj);
                break;
            default:
                QrScannerScreenKt.invokeBarcodeCallback((AttendantChecklistRenderer) this.target, obj);
                break;
        }
    }
}
