package com.elnolin.unified.data;

import app.widget.z6_2;

import yb.EnumEntries;

/**
 * תפקיד בהפעלה.
 */
public enum AppRole {
    DRIVER,
    ATTENDANT,
    PARENT;

    /**
     * Built once from values() and shared by every getEntries() call.
     */
    private static final EnumEntries<AppRole> $ENTRIES = z6_2.a(values());

    public static EnumEntries<AppRole> getEntries() {
        return $ENTRIES;
    }
}
