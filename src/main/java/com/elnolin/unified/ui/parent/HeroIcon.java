/*
 * Declares eight constants and caches their Kotlin EnumEntries list, in declaration order,
 * returned by getEntries().
 */
package com.elnolin.unified.ui.parent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HeroIcon {
    CHECK, CIRCLE_X, HOUSE, SCHOOL, MAP_PIN, ALERT, BUS, CLOCK;

    private static final EnumEntries<HeroIcon> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HeroIcon> getEntries() {
        return ENTRIES;
    }
}
