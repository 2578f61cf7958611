/*
 * Packs a parent-screen click handler as a kind code plus two captured objects, so one class can
 * serve four different callbacks. invoke() casts both objects back to the types the chosen target
 * expects and returns that target's result.
 */
package com.elnolin.unified.ui.parent;

import com.elnolin.unified.data.AbsenceNotice;
import com.elnolin.unified.data.ParentChild;
import com.elnolin.unified.data.ParentNotification;

import function.ClickAction;
import function.ResultConsumer;

import state.StateHolder;

public final class ParentScreenLambda implements ClickAction {
    // Selects which call invoke() forwards to.
    public final int kind;
    /**
     * Holds a ResultConsumer for kinds 0 to 2 and a ParentViewModel otherwise. If it holds the
     * wrong type for kind, the cast in invoke() throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    public ParentScreenLambda(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Every value other than 0, 1 or 2, negative values included, reaches onParentAction
        // through the default branch.
        switch (this.kind) {
            case 0:
                return ParentScreenKt$AbsenceCard$5.onAbsenceSelected((ResultConsumer) this.first, (AbsenceNotice) this.second);
            case 1:
                return ParentScreenKt$NotificationItem$1.deleteNotification((ResultConsumer) this.first, (ParentNotification) this.second);
            case 2:
                return ParentScreenKt.onChildSelected((ResultConsumer) this.first, (ParentChild) this.second);
            default:
                return ParentScreenKt.onParentAction((ParentViewModel) this.first, (StateHolder) this.second);
        }
    }
}
