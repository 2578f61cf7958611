/*
 * Captures a label, two actions, a content lambda and a changed value, then forwards them with the
 * two invoke arguments to one of two row functions in AttendantScreenKt. invoke casts its first
 * argument to n1.m_2 and unboxes its second as an Integer before the call. Kind 0 selects
 * swipeableRow and every other value selects swipeRow.
 */
package com.elnolin.unified.ui.attendant;

import ec.e_2;

public final class AttendantComposableLambda implements e_2 {

    public final String label;
    public final ec.a_2 firstAction;
    public final ec.a_2 secondAction;
    public final e_2 content;
    /**
     * Captured at construction and passed as its own argument, separate from the per-call Integer
     * that invoke unboxes.
     */
    public final int changed;
    // Selects which target invoke dispatches to.
    public final int kind;

    public AttendantComposableLambda(String label, ec.a_2 firstAction, ec.a_2 secondAction, e_2 content, int changed, int kind) {
        this.kind = kind;
        this.label = label;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                n1.m_2 swipeableComposer = (n1.m_2) obj;
                // Unboxing throws a NullPointerException if obj2 is null and a ClassCastException
                // if it is not an Integer.
                int swipeableChanged = ((Integer) obj2).intValue();
                return AttendantScreenKt.swipeableRow(this.label, this.firstAction, this.secondAction, this.content, this.changed, swipeableComposer, swipeableChanged);
            default:
                n1.m_2 rowComposer = (n1.m_2) obj;
                int rowChanged = ((Integer) obj2).intValue();
                return AttendantScreenKt.swipeRow(this.label, this.firstAction, this.secondAction, this.content, this.changed, rowComposer, rowChanged);
        }
    }
}
