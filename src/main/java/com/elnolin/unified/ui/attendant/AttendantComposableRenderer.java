/*
 * Restarts one of fourteen composables from the attendant, driver and parent screens. Each one
 * takes two captured values and an int, followed by the composer and flags passed to invoke. The
 * kind picks the target. The four-argument constructor stores any pair of values with a kind
 * chosen by the caller, while the three-argument constructor fixes kind 4 for the driver actions
 * composable.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

import com.elnolin.unified.data.AttendantSpecialTrip;
import com.elnolin.unified.data.DriverNextStop;
import com.elnolin.unified.data.DriverSpecialTrip;
import com.elnolin.unified.data.GetStudentCardResponse;
import com.elnolin.unified.data.HealthCard;
import com.elnolin.unified.data.OpenRoundEntry;
import com.elnolin.unified.data.ParentNotification;
import com.elnolin.unified.ui.driver.DriverScreenKt;
import com.elnolin.unified.ui.parent.ParentScreenKt;
import com.elnolin.unified.ui.parent.ParentViewModel;

import ec.e_2;

import java.util.List;

public final class AttendantComposableRenderer implements e_2 {
    // Selects which composable is restarted in invoke().
    public final int kind;
    public final Object second;
    public final Object first;
    /**
     * This int is captured at construction and passed unchanged to every target, ahead of the
     * composer. Invoke never reads or alters it itself.
     */
    public final int changed;

    /**
     * Stores the click action in second and the listener in first, the reverse of the general
     * constructor's argument order. This is needed because case 4 reads second as the ec.a_2
     * action and first as the e_2 listener.
     */
    public AttendantComposableRenderer(ec.a_2 clickAction, e_2 locationPickedListener, int i) {
        this.kind = 4;
        this.second = clickAction;
        this.first = locationPickedListener;
        this.changed = i;
    }

    @Override // ec.e_2
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.specialTripCardRecompose((AttendantSpecialTrip) this.first, (ec.a_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 1:
                return AttendantScreenKt.healthCardRecompose((HealthCard) this.first, (Context) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 2:
                return AttendantScreenKt.openRoundRowRecompose((OpenRoundEntry) this.first, (ec.a_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 3:
                return AttendantScreenKt.modelSectionRecompose((AttendantViewModel) this.first, (ec.a_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 4:
                return DriverScreenKt.actionsRecompose((ec.a_2) this.second, (e_2) this.first, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 5:
                return DriverScreenKt.nextStopRecompose((DriverNextStop) this.first, (List) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 6:
                return DriverScreenKt.stopListRecompose((List) this.first, (ec.a_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 7:
                return DriverScreenKt.labeledInputRecompose((String) this.first, (e_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 8:
                return DriverScreenKt.labeledButtonRecompose((String) this.first, (ec.a_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 9:
                return DriverScreenKt.driverSpecialTripRecompose((DriverSpecialTrip) this.first, (ec.a_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 10:
                return ParentScreenKt.parentSectionRecompose((ParentViewModel) this.first, (ec.a_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 11:
                return ParentScreenKt.healthCardStateRecompose((ParentViewModel.HealthCardState) this.first, (e_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 12:
                return ParentScreenKt.notificationRowRecompose((ParentNotification) this.first, (ec.c_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            // Kind 13 and any value outside 0 to 12 reach this branch. The call then succeeds only
            // if first holds a GetStudentCardResponse and second holds an ec.a_2.
            default:
                return ParentScreenKt.studentCardRecompose((GetStudentCardResponse) this.first, (ec.a_2) this.second, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
        }
    }

    /**
     * Stores obj in first and obj2 in second, so callers must pass them in the order the chosen
     * case casts them. For example, kind 7 needs a String and then an e_2, and kind 5 needs a
     * DriverNextStop and then a List.
     */
    public AttendantComposableRenderer(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.changed = i;
    }
}
