/*
 * Adapts NfcAdapter.ReaderCallback to NfcReaderKt.onTagDiscovered, passing the captured handler,
 * debouncer and screen state along with each discovered tag.
 */
package com.elnolin.unified.ui.attendant;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;

import n1.k2_2;

public final class NfcTagCallback implements NfcAdapter.ReaderCallback {

    public final Handler handler;
    public final NfcDebouncer debouncer;
    public final k2_2 state;

    public NfcTagCallback(Handler handler, NfcDebouncer debouncer, k2_2 state) {
        this.handler = handler;
        this.debouncer = debouncer;
        this.state = state;
    }

    @Override
    public final void onTagDiscovered(Tag tag) {
        NfcDebouncer debouncer = this.debouncer;
        k2_2 screenState = this.state;
        NfcReaderKt.onTagDiscovered(this.handler, debouncer, screenState, tag);
    }
}
