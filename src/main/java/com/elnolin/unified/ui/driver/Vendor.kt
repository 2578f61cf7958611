/*
 * Picks an entry from Build.MANUFACTURER and carries the Arabic label, setup steps and settings
 * screens for that maker's background-app limits. Makers that match no name fall to OTHER, which
 * has nothing to show.
 */
package com.elnolin.unified.ui.driver

import android.content.ComponentName
import android.os.Build

/** Phone makers whose own battery manager stops background apps: the extra step PhoneSetupCard shows, and its settings screens. */
enum class Vendor(val label: String, val steps: List<String>, val intents: List<ComponentName>) {
    XIAOMI("شاومي", listOf("افتح «التشغيل التلقائي» وفعّله للتطبيق", "في «توفير البطارية» اختر «بلا قيود»"),
        listOf(ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))),
    HUAWEI("هواوي", listOf("افتح «تشغيل التطبيقات» وأوقف «الإدارة التلقائية» للتطبيق", "فعّل الخيارات الثلاثة"),
        listOf(ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"))),
    /**
     * This entry has steps but no settings screen to open, so its intents list is empty.
     */
    SAMSUNG("سامسونج", listOf("في إعدادات البطارية أخرج التطبيق من «التطبيقات النائمة»"), emptyList()),
    OTHER("", emptyList(), emptyList());

    companion object {
        /**
         * Matching uses the lower-cased name, and Kotlin's lowercase() uses the invariant locale,
         * so the phone's language does not change the result.
         */
        fun detect(): Vendor = when (Build.MANUFACTURER.lowercase()) {
            "xiaomi", "redmi", "poco" -> XIAOMI
            "huawei", "honor" -> HUAWEI
            "samsung" -> SAMSUNG
            else -> OTHER
        }
    }
}
