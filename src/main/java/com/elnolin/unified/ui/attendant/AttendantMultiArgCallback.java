/*
 * Captures three objects and, on invoke, passes them together with the single incoming argument to
 * one of five handlers spread across the screen code, the view model and the QR scanner code. Each
 * kind applies different casts to first, second and third, so the kind given at construction fixes
 * what the captured objects must be.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import n1.f0_2;
import n1.x0_2;

public final class AttendantMultiArgCallback implements ec.c_2 {

    public final Object first;
    public final Object second;
    public final Object third;
    // Selects which target invoke dispatches to.
    public final int kind;

    public AttendantMultiArgCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt$OpenRoundsScreen$5$4.lazyColumnContent((AttendantScreenState.OpenRoundsList) this.first, (ec.c_2) this.second, (ec.c_2) this.third, (y0.q_2) obj);
            case 1:
                return AttendantScreenKt.handleNfcLookup((String) this.first, (x0_2) this.second, (x0_2) this.third, (AttendantViewModel.NfcLookupResult) obj);
            case 2:
                return AttendantScreenKt.attendantAppToggle((x0_2) this.first, (x0_2) this.second, (x0_2) this.third, (Boolean) obj);
            case 3:
                // Here the captured objects are the view model and two strings, and the incoming
                // argument is one more string.
                return AttendantViewModel.registerFcmToken2((AttendantViewModel) this.first, (String) this.second, (String) this.third, (String) obj);
            // Any kind above 3 or below 0 reaches createScannerDisposable, which receives the
            // argument cast to f0_2.
            default:
                return QrScannerScreenKt.createScannerDisposable((Context) this.first, (ExecutorService) this.second, (xa.a_2) this.third, (f0_2) obj);
        }
    }
}
