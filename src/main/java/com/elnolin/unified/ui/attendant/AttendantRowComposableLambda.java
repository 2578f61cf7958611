/*
 * Carries the same six captured values into one of two notification dialog functions: the
 * attendant one for kind 0 and the parent one for any other kind. invoke casts its first argument
 * to n1.m_2 and unboxes its second as an Integer. It then passes items, first action, callback,
 * second action, changed and defaults, in that order, followed by those two values, and both
 * targets receive identical argument lists.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.ui.parent.ParentScreenKt;

import ec.e_2;

import java.util.List;

public final class AttendantRowComposableLambda implements e_2 {

    public final List items;
    public final ec.a_2 firstAction;
    public final ec.c_2 callback;
    public final ec.a_2 secondAction;
    /**
     * changed and defaults are fixed at construction and stay separate from the per-call Integer
     * unboxed in invoke.
     */
    public final int changed;
    public final int defaults;
    // Selects which target invoke dispatches to.
    public final int kind;

    public AttendantRowComposableLambda(List items, ec.a_2 firstAction, ec.c_2 callback, ec.a_2 secondAction, int changed, int defaults, int kind) {
        this.kind = kind;
        this.items = items;
        this.firstAction = firstAction;
        this.callback = callback;
        this.secondAction = secondAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                n1.m_2 attendantComposer = (n1.m_2) obj;
                int attendantChanged = ((Integer) obj2).intValue();
                return AttendantScreenKt.attendantNotificationsDialog(this.items, this.firstAction, this.callback, this.secondAction, this.changed, this.defaults, attendantComposer, attendantChanged);
            default:
                n1.m_2 parentComposer = (n1.m_2) obj;
                int parentChanged = ((Integer) obj2).intValue();
                return ParentScreenKt.parentNotificationsDialog(this.items, this.firstAction, this.callback, this.secondAction, this.changed, this.defaults, parentComposer, parentChanged);
        }
    }
}
