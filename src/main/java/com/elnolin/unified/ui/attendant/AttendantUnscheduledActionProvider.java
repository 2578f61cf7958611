/*
 * Holds a view model, an item and two states for a deferred confirmation, and the constructor used
 * decides the kind. The RosterStudent form sets kind 1 and the PendingUnscheduled form sets kind
 * 0. Invoke then routes to confirmUnscheduled or confirmStudent and casts item to the type that
 * constructor stored.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.data.RosterStudent;

import n1.x0_2;

public final class AttendantUnscheduledActionProvider implements ec.a_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final AttendantViewModel model;
    /**
     * Typed as Object because it holds a PendingUnscheduled for kind 0 and a RosterStudent for
     * kind 1.
     */
    public final Object item;
    public final x0_2 firstState;
    public final x0_2 secondState;

    public AttendantUnscheduledActionProvider(AttendantViewModel attendantViewModel, RosterStudent rosterStudent, x0_2 state, x0_2 state2) {
        this.kind = 1;
        this.model = attendantViewModel;
        this.item = rosterStudent;
        this.firstState = state;
        this.secondState = state2;
    }

    @Override // ec.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The item comes before the model in this call, while kind 1 passes the model
                // first.
                return AttendantScreenKt$AttendantApp$6$29$2.confirmUnscheduled((PendingUnscheduled) this.item, this.model, this.firstState, this.secondState);
            default:
                return AttendantScreenKt$AttendantApp$6$30$2.confirmStudent(this.model, (RosterStudent) this.item, this.firstState, this.secondState);
        }
    }

    public AttendantUnscheduledActionProvider(PendingUnscheduled pendingUnscheduled, AttendantViewModel attendantViewModel, x0_2 state, x0_2 state2) {
        this.kind = 0;
        this.item = pendingUnscheduled;
        this.model = attendantViewModel;
        this.firstState = state;
        this.secondState = state2;
    }
}
