/*
 * Wraps one status object and an index so that a later two-argument call can render them. The mode
 * chooses which card renderer gets the object, and each branch casts the stored object to the type
 * that renderer expects. The caller's first argument is passed through as the composer, and the
 * second is unboxed from Integer to an int.
 */
package com.elnolin.unified.ui.parent;

import com.elnolin.unified.data.ChildRoundStatus;
import com.elnolin.unified.data.ChildSpecialTrip;

import ec.c_2;
import ec.e_2;

import n1.m_2;

public final class ChildStatusComposable implements e_2 {
    public final int index;
    public final int mode;
    public final Object status;

    public ChildStatusComposable(Object status, int index, int mode) {
        this.mode = mode;
        this.status = status;
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The mode must match the runtime type of status: for example, mode 1 with a
        // ChildRoundStatus throws ClassCastException at the cast.
        switch (this.mode) {
            case 0:
                ChildRoundStatus childRoundStatus = (ChildRoundStatus) this.status;
                m_2 composer = (m_2) first;
                int scale = ((Integer) second).intValue();
                return ParentScreenKt.ChildRoundStatusCard(childRoundStatus, this.index, composer, scale);
            case 1:
                ChildSpecialTrip childSpecialTrip = (ChildSpecialTrip) this.status;
                m_2 composer2 = (m_2) first;
                int scale2 = ((Integer) second).intValue();
                return ParentScreenKt.SpecialTripCard(childSpecialTrip, this.index, composer2, scale2);
            case 2:
                RouteBar routeBar = (RouteBar) this.status;
                m_2 composer3 = (m_2) first;
                int scale3 = ((Integer) second).intValue();
                return ParentScreenKt.RouteBarRow(routeBar, this.index, composer3, scale3);
            // Every mode above 2, and any negative mode, lands here and treats status as c_2
            // content.
            default:
                c_2 content = (c_2) this.status;
                m_2 composer4 = (m_2) first;
                int scale4 = ((Integer) second).intValue();
                return ParentScreenKt.ContentSlot(content, this.index, composer4, scale4);
        }
    }
}
