package com.elnolin.unified.ui.theme

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

// ─── Light colour scheme ──────────────────────────────────────────────────────
private val LightColors = lightColorScheme(
    primary                 = brandBlue,
    onPrimary               = Color.White,
    primaryContainer        = brandBlueTint,
    onPrimaryContainer      = brandBlueDark,
    secondary               = successGreen,
    onSecondary             = Color.White,
    secondaryContainer      = successGreenTint,
    onSecondaryContainer    = successGreenDark,
    tertiary                = warningAmber,
    onTertiary              = Color.White,
    background              = neutralBackground,
    onBackground            = textPrimary,
    surface                 = neutralSurface,
    onSurface               = textPrimary,
    surfaceVariant          = neutralTrack,
    onSurfaceVariant        = textSecondary,
    error                   = dangerRed,
    onError                 = Color.White,
    errorContainer          = dangerRedTint,
    onErrorContainer        = dangerRed,
    outline                 = neutralBorder,
    outlineVariant          = neutralBorder,
    surfaceContainer        = neutralSurface,
    surfaceContainerHigh    = neutralSurface,
    surfaceContainerHighest = neutralTrack,
    surfaceContainerLow     = neutralSurface,
    surfaceContainerLowest  = neutralSurface
)

// ─── Dark colour scheme ───────────────────────────────────────────────────────
private val DarkColors = darkColorScheme(
    primary              = brandBlue,
    onPrimary            = Color.White,
    primaryContainer     = brandBlueDark,
    onPrimaryContainer   = brandBlueTint,
    secondary            = successGreen,
    tertiary             = warningAmber,
    background           = Color(0xFF111827),
    onBackground         = Color(0xFFF3F4F6),
    surface              = Color(0xFF1F2937),
    onSurface            = Color(0xFFF3F4F6),
    error                = dangerRed
)

/**
 * Wraps content in the app's Material theme. The darkTheme default masks uiMode with
 * UI_MODE_NIGHT_MASK so only the night bits are compared. It is true only when the system reports
 * UI_MODE_NIGHT_YES, and false for NIGHT_NO or NIGHT_UNDEFINED.
 */
@Composable
fun ElnoLinTheme(
    darkTheme: Boolean = (LocalConfiguration.current.uiMode
            and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit
) {
    // Every composable inside is laid out right-to-left whatever the device locale, so Start and
    // End paddings and Row order are mirrored. A composable that needs left-to-right must provide
    // its own LayoutDirection.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The light scheme is applied regardless of darkTheme.
        MaterialTheme(
            colorScheme = LightColors,
            typography  = appTypography,
            content     = content
        )
    }
}
