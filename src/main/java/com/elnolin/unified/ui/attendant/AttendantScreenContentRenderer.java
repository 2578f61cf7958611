/*
 * Restarts one of five composables that each take three captured values and an int before the
 * composer and flags. The attendant screen supplies contact and student rows, and the parent
 * screen supplies a child list, an info row and a health card dialog. All three values are held as
 * Object and cast in invoke according to kind, so the caller must pass them in the order the
 * chosen case reads them.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

import com.elnolin.unified.data.ContactInfo;
import com.elnolin.unified.data.RosterStudent;
import com.elnolin.unified.ui.parent.ParentScreenKt;
import com.elnolin.unified.ui.parent.ParentViewModel;

import ec.e_2;

import java.util.List;

public final class AttendantScreenContentRenderer implements e_2 {
    // Selects which composable is restarted in invoke().
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;

    /**
     * Kind comes last, with changed just before it. For example, kind 3 needs three Strings in
     * first, second and third, while kind 1 needs a RosterStudent, an ec.a_2 and a Context.
     */
    public AttendantScreenContentRenderer(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.changed = i;
    }

    @Override // ec.e_2
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.kind) {
            case 0:
                return AttendantScreenKt.contactRowRecompose((String) this.first, (ContactInfo) this.second, (Context) this.third, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 1:
                return AttendantScreenKt.studentRowRecompose((RosterStudent) this.first, (ec.a_2) this.second, (Context) this.third, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 2:
                return ParentScreenKt.childListRecompose((List) this.first, (ec.c_2) this.second, (ec.c_2) this.third, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            case 3:
                return ParentScreenKt.infoRowRecompose((String) this.first, (String) this.second, (String) this.third, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
            // Kind 4 and any other unmatched value reach this branch.
            default:
                return ParentScreenKt.healthCardDialogRecompose((ParentViewModel.HealthCardState) this.first, (ec.a_2) this.second, (e_2) this.third, this.changed, (n1.m_2) composer, ((Integer) changedFlags).intValue());
        }
    }
}
