/*
 * Defines the app's Material 3 theme: two private colour schemes built from shared palette
 * constants, and a composable wrapper that installs a scheme and the app typography around caller
 * content. The light scheme sets its container and surface-container roles explicitly, while the
 * dark scheme sets fewer roles and uses literal greys for background and surface. Screens are
 * wrapped in ElnoLinTheme, which also fixes the layout direction for everything inside it.
 */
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
    primary                 = BrandBlue,
    onPrimary               = Color.White,
    primaryContainer        = BrandBlueTint,
    onPrimaryContainer      = BrandBlueDark,
    secondary               = SuccessGreen,
    onSecondary             = Color.White,
    secondaryContainer      = SuccessGreenTint,
    onSecondaryContainer    = SuccessGreenDark,
    tertiary                = WarningAmber,
    onTertiary              = Color.White,
    background              = NeutralBackground,
    onBackground            = TextPrimary,
    surface                 = NeutralSurface,
    onSurface               = TextPrimary,
    surfaceVariant          = NeutralTrack,
    onSurfaceVariant        = TextSecondary,
    error                   = DangerRed,
    onError                 = Color.White,
    errorContainer          = DangerRedTint,
    onErrorContainer        = DangerRed,
    outline                 = NeutralBorder,
    outlineVariant          = NeutralBorder,
    surfaceContainer        = NeutralSurface,
    surfaceContainerHigh    = NeutralSurface,
    surfaceContainerHighest = NeutralTrack,
    surfaceContainerLow     = NeutralSurface,
    surfaceContainerLowest  = NeutralSurface
)

// ─── Dark colour scheme ───────────────────────────────────────────────────────
private val DarkColors = darkColorScheme(
    primary              = BrandBlue,
    onPrimary            = Color.White,
    primaryContainer     = BrandBlueDark,
    onPrimaryContainer   = BrandBlueTint,
    secondary            = SuccessGreen,
    tertiary             = WarningAmber,
    background           = Color(0xFF111827),
    onBackground         = Color(0xFFF3F4F6),
    surface              = Color(0xFF1F2937),
    onSurface            = Color(0xFFF3F4F6),
    error                = DangerRed
)

/**
 * The darkTheme default masks the night bits out of the current configuration's uiMode and
 * compares them with UI_MODE_NIGHT_YES, so it is true only when the system reports night mode;
 * since it reads LocalConfiguration, it is evaluated during composition.
 */
@Composable
fun ElnoLinTheme(
    darkTheme: Boolean = (LocalConfiguration.current.uiMode
            and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit
) {
    // Providing Rtl here overrides the direction inherited from the locale, so every descendant,
    // MaterialTheme and its components included, mirrors start/end padding, alignment and row
    // order even under a left-to-right locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The light scheme is applied regardless of darkTheme.
        MaterialTheme(
            colorScheme = LightColors,
            typography  = appTypography,
            content     = content
        )
    }
}
