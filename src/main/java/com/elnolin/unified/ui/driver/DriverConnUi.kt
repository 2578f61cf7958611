package com.elnolin.unified.ui.driver

import com.elnolin.unified.service.TrackingState

/**
 * الحالة الجاهزة للعرض لكل لوحات السائق — تُحسَب في [driverConnUi].
 */
data class DriverConnUi(
    val state: TrackingState,
    val chipText: String,
    val tone: ConnTone,
    val homeLine: String,
    val detail: String?,
    /** يُعرض التفصيل بشكل بارز */
    val detailStrong: Boolean,
    /** شريط تنبيه الموقع مع زر إجراء، أو null إن لم يلزم */
    val banner: DriverLocationBanner?,
)
