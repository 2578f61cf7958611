/*
 * Stateless one-argument mapper whose mode selects a label or name formatter. Modes 0 to 2 take a
 * String, and all other modes cast the argument to Integer for the badge label.
 */
package com.elnolin.unified.ui.parent;

import ec.c_2;

public final class ParentScreenValueFunction implements c_2 {
    public final int mode;

    public ParentScreenValueFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                return ParentScreenKt.statusLabel((String) value);
            case 1:
                return ParentScreenKt.initialsFor((String) value);
            case 2:
                return ParentScreenKt.displayNameOf((String) value);
            default:
                return ParentScreenKt.badgeLabel((Integer) value);
        }
    }
}
