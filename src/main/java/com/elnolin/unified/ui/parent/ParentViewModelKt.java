/*
 * Holds two private string constants: a fixed message text and a key prefix ending in an
 * underscore.
 */
package com.elnolin.unified.ui.parent;

public final class ParentViewModelKt {
    private static final String OFFLINE_CACHED_MESSAGE = "لا يوجد اتصال — تُعرض آخر حالة محفوظة";
    private static final String PARENT_STATUS_CACHE_PREFIX = "parent_status_";
}
