package com.elnolin.unified.ui.driver

/**
 * العرض الجاهز لكل لوحات حالة الاتصال: حالة الاتصال مع طراوة آخر fix.
 */
data class DriverConnView(
    val ui: DriverConnUi,
    /** هل آخر fix حديث. */
    val fixFresh: Boolean,
)
