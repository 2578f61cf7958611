/*
 * Maps an integer kind to one of thirty AppIcons factory calls, so a single ClickAction class can
 * stand for any of them. Every call to invoke() runs the matching factory again and returns its
 * result.
 */
package com.elnolin.unified.ui.theme;

import function.ClickAction;

public final class AppIconLookup implements ClickAction {
    // Selects which icon invoke() builds.
    public final int kind;

    /**
     * No range check happens here. A kind outside the listed cases is not rejected and only shows
     * up later as the default icon in invoke().
     */
    public AppIconLookup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Codes 0 to 28 each select one factory. The value 29 and every other unmatched value,
        // negative values included, reach b0() through the default branch. A newly added icon
        // therefore needs its own case, because the default already answers everything else.
        switch (this.kind) {
            case 0:
                return AppIcons.V();
            case 1:
                return AppIcons.T();
            case 2:
                return AppIcons.N();
            case 3:
                return AppIcons.a0();
            case 4:
                return AppIcons.F();
            case 5:
                return AppIcons.L();
            case 6:
                return AppIcons.z();
            case 7:
                return AppIcons.m();
            case 8:
                return AppIcons.P();
            case 9:
                return AppIcons.C();
            case 10:
                return AppIcons.D();
            case 11:
                return AppIcons.w();
            case 12:
                return AppIcons.G();
            case 13:
                return AppIcons.n0();
            case 14:
                return AppIcons.B();
            case 15:
                return AppIcons.M();
            case 16:
                return AppIcons.R();
            case 17:
                return AppIcons.j();
            case 18:
                return AppIcons.c();
            case 19:
                return AppIcons.o();
            case 20:
                return AppIcons.K();
            case 21:
                return AppIcons.i0();
            case 22:
                return AppIcons.q();
            case 23:
                return AppIcons.W();
            case 24:
                return AppIcons.c0();
            case 25:
                return AppIcons.J();
            case 26:
                return AppIcons.d0();
            case 27:
                return AppIcons.S();
            case 28:
                return AppIcons.U();
            default:
                return AppIcons.b0();
        }
    }
}
