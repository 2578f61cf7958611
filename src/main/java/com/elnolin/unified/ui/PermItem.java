/*
 * Lists the four permission items in a fixed order. Each item has an Arabic title and an Arabic
 * line explaining why the permission is needed.
 */
package com.elnolin.unified.ui;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PermItem {
    LOCATION(
        "الموقع",
        "يجمع تطبيق سبيل موقع هذا الهاتف أثناء الدوام فقط لعرض موقع الباص لأولياء الأمور والمدرسة"
    ),

    BACKGROUND_LOCATION(
        "الموقع «طوال الوقت»",
        "يستمر جمع الموقع أثناء الدوام حتى والتطبيق مغلق أو الشاشة مطفأة، " +
            "ويتوقف عند إنهاء الدوام — اختر «السماح طوال الوقت»"
    ),

    NOTIFICATIONS(
        "الإشعارات",
        "لتنبيهات الدوام والطلاب"
    ),

    BATTERY(
        "إيقاف تحسين البطارية",
        "بدونه يوقف أندرويد التطبيق في الخلفية"
    );

    /**
     * This is built once from values() when the enum loads, so getEntries() always returns the
     * same entries in declaration order: location, background location, notifications, battery.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String title;
    private final String why;

    PermItem(String title, String why) {
        this.title = title;
        this.why = why;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getTitle() {
        return title;
    }

    public final String getWhy() {
        return why;
    }
}
