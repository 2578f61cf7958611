package com.elnolin.unified.ui.parent;

import app.widget.z6_2;

import yb.a_2;

public enum HeroTone {
    NEUTRAL,
    GREEN,
    RED,
    BLUE,
    AMBER;

    /**
     * Built once from values() at class load, in declaration order.
     */
    private static final a_2 $ENTRIES = z6_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
