/*
 * Holds a context and a text and, when invoked with no arguments, forwards both to one of two
 * contact-card click handlers chosen by the mode fixed at construction.
 */
package com.elnolin.unified.ui.parent;

import android.content.Context;

import ec.a_2;

public final class AttendantContactCardAction implements a_2 {
    public final Context context;
    public final int mode;
    public final String text;

    public AttendantContactCardAction(int mode, Context context, String text) {
        this.mode = mode;
        this.context = context;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Only mode 0 dials; every other mode value, not just 1, falls through to the WhatsApp
        // handler.
        switch (this.mode) {
            case 0:
                return ParentScreenKt$AttendantContactCard$1.onDialClick(this.context, this.text);
            default:
                return ParentScreenKt$AttendantContactCard$1.onWhatsAppClick(this.context, this.text);
        }
    }
}
