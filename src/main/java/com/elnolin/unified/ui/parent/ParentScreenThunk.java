/*
 * Packs one of four parent-screen callbacks as a kind code and three captured values that invoke()
 * casts back for the chosen target. Three constructors fill the same fields in different orders.
 * The first takes kind as an argument, the second fixes kind 1 and the third fixes kind 3. The
 * caller must pick the constructor whose field layout matches the casts in the target branch.
 */
package com.elnolin.unified.ui.parent;

import function.ClickAction;
import function.LocationPickedListener;
import function.ResultConsumer;

import material.DatePickerModel;

import state.StateHolder;

public final class ParentScreenThunk implements ClickAction {
    // Selects which call invoke() forwards to.
    public final int kind;
    /**
     * Always a StateHolder. Kinds 0 to 2 pass it as their second argument, and the default branch
     * passes it last.
     */
    public final StateHolder first;
    public final Object second;
    public final Object third;

    /**
     * Parameter names do not decide meaning: isoDate lands in first and confirmSelection in
     * second, and invoke() passes them on only by position.
     */
    public ParentScreenThunk(LocationPickedListener onLocationPicked, StateHolder isoDate, StateHolder confirmSelection, int kind) {
        this.kind = kind;
        this.third = onLocationPicked;
        this.first = isoDate;
        this.second = confirmSelection;
    }

    public ParentScreenThunk(LocationPickedListener onLocationPicked, StateHolder confirmSelection, StateHolder dismiss) {
        this.kind = 1;
        this.first = confirmSelection;
        this.second = dismiss;
        this.third = onLocationPicked;
    }

    /**
     * The ResultConsumer goes into second and the StateHolder into first, which is the order the
     * default branch of invoke() reads them in.
     */
    public ParentScreenThunk(DatePickerModel datePicker, ResultConsumer isoDate, StateHolder confirmSelection) {
        this.kind = 3;
        this.third = datePicker;
        this.second = isoDate;
        this.first = confirmSelection;
    }

    @Override
    public final Object invoke() {
        // Every kind outside 0 to 2 goes to the default branch, which casts third to
        // DatePickerModel. Only the third constructor stores that type there.
        switch (this.kind) {
            case 0:
                return ParentScreenKt$AddChildDialog$1.onConfirmChild((LocationPickedListener) this.third, this.first, (StateHolder) this.second);
            case 1:
                return HomeLocationPickerScreenKt.notifyLocationPicked((LocationPickedListener) this.third, this.first, (StateHolder) this.second);
            case 2:
                return ParentScreenKt.onChildAction((LocationPickedListener) this.third, this.first, (StateHolder) this.second);
            default:
                return ParentScreenKt$AbsenceCard$2.onDatePicked((DatePickerModel) this.third, (ResultConsumer) this.second, this.first);
        }
    }
}
