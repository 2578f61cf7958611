/*
 * Defines three roles and builds their entries list once from values(), so getEntries returns that
 * same declaration-ordered list on every call.
 */
package com.elnolin.unified.data;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * תפקיד בהפעלה.
 */
public enum AppRole {
    DRIVER,
    ATTENDANT,
    PARENT;

    private static final EnumEntries<AppRole> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AppRole> getEntries() {
        return $ENTRIES;
    }
}
