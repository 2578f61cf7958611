/*
 * Names the two actions the driver banner's button can take, turning location on or retrying it;
 * getEntries returns them in declared order.
 */
package com.elnolin.unified.ui.driver;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Which action the driver banner's button takes. */
public enum BannerAction {
    TURN_ON_LOCATION,
    RETRY_LOCATION;

    private static final EnumEntries<BannerAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BannerAction> getEntries() {
        return $ENTRIES;
    }
}
