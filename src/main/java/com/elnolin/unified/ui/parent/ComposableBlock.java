/*
 * Binds a subject, a payload and two integer sizes, then on a two-argument call renders them
 * through one of two functions chosen by the mode. Mode 0 builds a status photo card from a Status
 * and a Bitmap; any other mode builds a themed text block from a String and a q_2 style.
 */
package com.elnolin.unified.ui.parent;

import android.graphics.Bitmap;

import com.elnolin.unified.ui.theme.ComponentsKt;

import ec.e_2;

import n1.m_2;

import z1.q_2;

public final class ComposableBlock implements e_2 {
    public final Object payload;
    public final Object subject;
    public final int sizeX;
    public final int sizeY;
    public final int mode;

    public ComposableBlock(int sizeX, int sizeY, int mode, Object subject, Object payload) {
        this.mode = mode;
        this.subject = subject;
        this.payload = payload;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Both branches pass sizeX and sizeY in the same order and append the composer and the
        // unboxed second argument; the casts hold only if subject and payload were stored for the
        // matching mode.
        switch (this.mode) {
            case 0:
                ParentScreenState.Status status = (ParentScreenState.Status) this.subject;
                Bitmap bitmap = (Bitmap) this.payload;
                m_2 composer = (m_2) first;
                int changed = ((Integer) second).intValue();
                return ParentScreenKt.StatusPhotoCard(status, bitmap, this.sizeX, this.sizeY, composer, changed);
            default:
                String str = (String) this.subject;
                q_2 componentStyle = (q_2) this.payload;
                m_2 composer2 = (m_2) first;
                int intValue = ((Integer) second).intValue();
                return ComponentsKt.themedTextBlock(str, componentStyle, this.sizeX, this.sizeY, composer2, intValue);
        }
    }
}
