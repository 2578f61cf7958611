/*
 * Maps a single argument to a result through one of eleven functions chosen by kind. Three kinds
 * compute keys from a RosterStudent, and kind 1 computes a slide offset from an Integer. Six kinds
 * are change handlers for Boolean or String values, and the last formats a Byte through
 * AppUpdater. Nothing but kind is captured, so every instance with the same kind behaves the same
 * way.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.data.RosterStudent;
import com.elnolin.unified.update.AppUpdater;

public final class AttendantScreenDispatcher implements ec.c_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;

    public AttendantScreenDispatcher(int i) {
        this.kind = i;
    }

    @Override // ec.c_2
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.studentItemKey((RosterStudent) p0);
            case 1:
                return AttendantScreenKt.slideOffset((Integer) p0);
            case 2:
                return AttendantScreenKt.onFlagChanged((Boolean) p0);
            case 3:
                return AttendantScreenKt.reorderItemKey((RosterStudent) p0);
            case 4:
                return AttendantScreenKt.nfcItemKey((RosterStudent) p0);
            case 5:
                return AttendantScreenKt.onSwitchChanged((Boolean) p0);
            case 6:
                return AttendantScreenKt.onTextChanged((String) p0);
            case 7:
                return AttendantScreenKt.onSearchChanged((String) p0);
            case 8:
                return AttendantScreenKt.onNoteChanged((String) p0);
            case 9:
                return AttendantScreenKt.onCodeChanged((String) p0);
            // Kind 10 and any unmatched value reach this branch, so the argument must be a Byte
            // here.
            default:
                return AppUpdater.formatByte((Byte) p0);
        }
    }
}
