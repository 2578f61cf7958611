/*
 * Holds three values and a state for one of two one-argument callbacks. Kind 0 builds student
 * picker content from a List, a String and an ec.c_2, with the argument cast to y0.q_2. Any other
 * kind runs NfcReaderKt.readerEffect with an NfcAdapter, a Context and an androidx.lifecycle.u_2
 * value, with the argument cast to f0_2.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;
import android.nfc.NfcAdapter;

import java.util.List;

import n1.f0_2;
import n1.x0_2;

public final class NfcReaderCallback implements ec.c_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final x0_2 state;

    public NfcReaderCallback(Object obj, Object obj2, Object obj3, x0_2 callback, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.state = callback;
    }

    @Override // ec.c_2
    public final Object invoke(Object scope) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.studentPickerContent((List) this.first, (String) this.second, (ec.c_2) this.third, this.state, (y0.q_2) scope);
            default:
                return NfcReaderKt.readerEffect((NfcAdapter) this.first, (Context) this.second, (androidx.lifecycle.u_2) this.third, this.state, (f0_2) scope);
        }
    }
}
