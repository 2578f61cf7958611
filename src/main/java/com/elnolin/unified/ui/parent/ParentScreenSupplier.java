/*
 * Stateless no-argument factory: the mode chooses which of four builders creates the returned
 * object, and every mode above 2 or below 0 gets the empty badge.
 */
package com.elnolin.unified.ui.parent;

import ec.a_2;

public final class ParentScreenSupplier implements a_2 {
    public final int mode;

    public ParentScreenSupplier(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ParentScreenKt.createStatusModel();
            case 1:
                return ParentScreenKt.createParentState();
            case 2:
                return ParentScreenKt.createDefaultRoute();
            default:
                return ParentScreenKt.createEmptyBadge();
        }
    }
}
