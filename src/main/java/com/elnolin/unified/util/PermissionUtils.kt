/*
 * Answers whether the app holds fine location, background location, notification permission and a
 * battery-optimization exemption, and builds the intents that open the settings screens where the
 * user can grant what is missing. Each check reads the grant state afresh from the Context, so a
 * caller can check again after the user returns from a settings screen.
 */
package com.elnolin.unified.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat

/** The permission checks and settings screens of the phone-setup card and the driver's permission checklist. */
object PermissionUtils {
    /**
     * True only for PERMISSION_GRANTED, so a denied permission and a never-requested one both give
     * false.
     */
    private fun granted(ctx: Context, permission: String) =
        ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

    fun hasLocationPermission(ctx: Context) = granted(ctx, Manifest.permission.ACCESS_FINE_LOCATION)

    /** Before Android 10 the foreground grant covers the background too. */
    fun hasBackgroundLocationPermission(ctx: Context) = hasLocationPermission(ctx) &&
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION))

    /** Before Android 13 notifications need no grant. */
    fun hasNotificationPermission(ctx: Context) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(ctx, Manifest.permission.POST_NOTIFICATIONS)

    /**
     * If getSystemService returns null, the ?. chain yields null, and null == true is false, so
     * the app counts as not exempt.
     */
    fun isIgnoringBatteryOptimizations(ctx: Context) =
        ctx.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(ctx.packageName) == true

    /**
     * Opens this app's own details page through a package: URI built from the package name.
     */
    fun appSettingsIntent(ctx: Context) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))

    /**
     * The lint suppression covers this direct exemption request, which targets this package
     * through the same package: URI.
     */
    @android.annotation.SuppressLint("BatteryLife")
    fun batteryOptimizationIntent(ctx: Context) =
        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.fromParts("package", ctx.packageName, null))
}
