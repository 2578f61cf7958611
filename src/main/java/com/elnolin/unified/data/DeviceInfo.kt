/*
 * Keeps app and device details in one singleton: appVersion stays "?" until init runs, while the
 * model and OS strings are computed once when the object initializes.
 */
package com.elnolin.unified.data

import android.content.Context
import android.os.Build

/** Información del dispositivo/app */
object DeviceInfo {
    var appVersion: String = "?"
        private set

    fun init(context: Context) {
        // Any lookup failure or a null versionName leaves "?" instead of throwing.
        appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "?"
        } catch (_: Exception) { "?" }
    }

    // Use the model alone when it already starts with the manufacturer
    val deviceModel: String =
        listOf(Build.MANUFACTURER, Build.MODEL)
            .filter { !it.isNullOrBlank() }.joinToString(" ")
            .let { if (Build.MODEL?.startsWith(Build.MANUFACTURER ?: "", ignoreCase = true) == true) Build.MODEL else it }
            .take(60)

    val osVersion: String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
}
