package com.elnolin.unified.ui.parent;

import app.widget.z6_2;

import yb.a_2;

public enum Near {
    ARRIVED,
    APPROACHING;

    /**
     * Built once at class load; reordering constants changes every ordinal.
     */
    private static final a_2 $ENTRIES = z6_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
