/*
 * Works like AppIconLookup but covers thirteen further AppIcons factories. invoke() calls the one
 * selected by kind each time it runs.
 */
package com.elnolin.unified.ui.theme;

import function.ClickAction;

public final class AppIconLookupExtra implements ClickAction {
    // Selects which icon invoke() builds.
    public final int kind;

    public AppIconLookupExtra(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Codes 0 to 11 pick a factory. The value 12 and any other unmatched value, negative
        // values included, fall through to Z().
        switch (this.kind) {
            case 0:
                return AppIcons.r();
            case 1:
                return AppIcons.h();
            case 2:
                return AppIcons.l0();
            case 3:
                return AppIcons.f();
            case 4:
                return AppIcons.p();
            case 5:
                return AppIcons.s();
            case 6:
                return AppIcons.p0();
            case 7:
                return AppIcons.g0();
            case 8:
                return AppIcons.e();
            case 9:
                return AppIcons.e0();
            case 10:
                return AppIcons.Y();
            case 11:
                return AppIcons.k0();
            default:
                return AppIcons.Z();
        }
    }
}
