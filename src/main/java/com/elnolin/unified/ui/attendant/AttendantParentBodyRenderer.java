/*
 * Restarts a section title composable with a captured string and int. Kind 0 targets
 * AttendantScreenKt.sectionTitleRecompose, and any other kind targets
 * ParentScreenKt.parentSectionTitleRecompose.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.ui.parent.ParentScreenKt;

import ec.e_2;

public final class AttendantParentBodyRenderer implements e_2 {
    // Selects which composable is restarted in invoke().
    public final int kind;
    public final String text;
    public final int changed;

    /**
     * Parameters come as (changed, kind, text). The first int is the pass-through value and the
     * second selects the target.
     */
    public AttendantParentBodyRenderer(int i, int i2, String str) {
        this.kind = i2;
        this.text = str;
        this.changed = i;
    }

    @Override // ec.e_2
    public final Object invoke(Object p0, Object p1) {
        int i = this.kind;
        n1.m_2 composer = (n1.m_2) p0;
        int i2 = ((Integer) p1).intValue();
        switch (i) {
            case 0:
                return AttendantScreenKt.sectionTitleRecompose(this.text, this.changed, composer, i2);
            default:
                return ParentScreenKt.parentSectionTitleRecompose(this.text, this.changed, composer, i2);
        }
    }
}
