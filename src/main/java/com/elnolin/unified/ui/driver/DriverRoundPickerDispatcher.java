/*
 * Defers a round choice: invoke hands the stored callback and MyRoundEntry to one of two selection
 * calls on the picker sheet helper, chosen by kind.
 */
package com.elnolin.unified.ui.driver;

import com.elnolin.unified.data.MyRoundEntry;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DriverRoundPickerDispatcher implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final MyRoundEntry entry;

    public DriverRoundPickerDispatcher(Function1 callback, MyRoundEntry entry, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses selectRoundForEntry; every other kind uses selectRound with identical
        // arguments.
        switch (kind) {
            case 0: return DriverScreenKt$RoundPickerSheet$1.selectRoundForEntry(callback, entry);
            default: return DriverScreenKt$RoundPickerSheet$1.selectRound(callback, entry);
        }
    }
}
