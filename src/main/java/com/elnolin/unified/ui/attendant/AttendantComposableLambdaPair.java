/*
 * Serves two different composable calls behind one two-argument invoke. The first constructor sets
 * kind 0 and stores two strings for progressRing. The second sets kind 1 and stores a Map and a
 * callback for ParentScreenKt.studentSelector. Both paths share items, count, title and changed,
 * and invoke casts the untyped extra fields back according to kind, so the constructor used
 * decides which casts succeed.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.ui.parent.ParentScreenKt;

import ec.e_2;

import java.util.List;
import java.util.Map;

public final class AttendantComposableLambdaPair implements e_2 {

    public final List items;
    public final int count;
    public final String title;
    // Holds a String for kind 0 and a Map for kind 1.
    public final Object firstExtra;
    // Holds a String for kind 0 and a callback for kind 1.
    public final Object secondExtra;
    public final int changed;
    // Selects which target invoke dispatches to.
    public final int kind;

    /**
     * Progress ring variant; kind is fixed to 0 here, so this constructor cannot pair kind with
     * the wrong extra field types.
     */
    public AttendantComposableLambdaPair(List items, int count, String title, String firstText, String secondText, int changed) {
        this.kind = 0;
        this.items = items;
        this.count = count;
        this.title = title;
        this.firstExtra = firstText;
        this.secondExtra = secondText;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String firstText = (String) this.firstExtra;
                String secondText = (String) this.secondExtra;
                n1.m_2 ringComposer = (n1.m_2) obj;
                int ringChanged = ((Integer) obj2).intValue();
                return AttendantScreenKt.progressRing(this.items, this.count, this.title, firstText, secondText, this.changed, ringComposer, ringChanged);
            // Only the second constructor produces a kind that reaches this branch. Unlike in
            // progressRing, count is passed after the callback.
            default:
                Map map = (Map) this.firstExtra;
                ec.c_2 callback = (ec.c_2) this.secondExtra;
                n1.m_2 selectorComposer = (n1.m_2) obj;
                int selectorChanged = ((Integer) obj2).intValue();
                return ParentScreenKt.studentSelector(this.items, this.title, map, callback, this.count, this.changed, selectorComposer, selectorChanged);
        }
    }

    /**
     * Sets kind 1. count comes after the callback in this signature but is stored in the same
     * count field that kind 0 uses.
     */
    public AttendantComposableLambdaPair(List items, String title, Map map, ec.c_2 callback, int count, int changed) {
        this.kind = 1;
        this.items = items;
        this.title = title;
        this.firstExtra = map;
        this.secondExtra = callback;
        this.count = count;
        this.changed = changed;
    }
}
