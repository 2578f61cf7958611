/*
 * Routes one two-argument invoke to either studentAvatar or ComponentsKt.styledText, with kind
 * fixed by which constructor is used. The first constructor sets kind 0 and stores a second string
 * in extra; the second sets kind 1 and stores a modifier there. The shared fields text, the two
 * colors, size, changed and defaults feed both targets but in different argument orders, so the
 * order in each branch must match its target.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.ui.theme.ComponentsKt;

import ec.e_2;

public final class AttendantTextStyleLambda implements e_2 {

    public final String text;
    // Holds a String for kind 0 and a modifier for kind 1.
    public final Object extra;
    public final long firstColor;
    public final long secondColor;
    public final float size;
    public final int changed;
    public final int defaults;
    // Selects which target invoke dispatches to.
    public final int kind;

    /**
     * Avatar variant: the extra string sits between text and the two colors, both in this
     * signature and in the studentAvatar call.
     */
    public AttendantTextStyleLambda(String text, String extra, long firstColor, long secondColor, float size, int changed, int defaults) {
        this.kind = 0;
        this.text = text;
        this.extra = extra;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                n1.m_2 avatarComposer = (n1.m_2) obj;
                int avatarChanged = ((Integer) obj2).intValue();
                return AttendantScreenKt.studentAvatar(this.text, (String) this.extra, this.firstColor, this.secondColor, this.size, this.changed, this.defaults, avatarComposer, avatarChanged);
            default:
                n1.m_2 labelComposer = (n1.m_2) obj;
                int labelChanged = ((Integer) obj2).intValue();
                // Unlike studentAvatar, styledText takes size before the colors and the modifier
                // after them.
                return ComponentsKt.styledText(this.text, this.size, this.firstColor, this.secondColor, (z1.q_2) this.extra, this.changed, this.defaults, labelComposer, labelChanged);
        }
    }

    /**
     * Text style variant; kind is fixed to 1, so invoke reaches styledText and casts extra to
     * z1.q_2.
     */
    public AttendantTextStyleLambda(String text, float size, long firstColor, long secondColor, z1.q_2 modifier, int changed, int defaults) {
        this.kind = 1;
        this.text = text;
        this.size = size;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.extra = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
