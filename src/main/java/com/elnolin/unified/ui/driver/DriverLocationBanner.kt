package com.elnolin.unified.ui.driver

/** شريط تنبيه الموقع: نص وعنوان زر وإجراؤه. */
data class DriverLocationBanner(
    val text: String,
    val actionLabel: String,
    val action: BannerAction,
)
