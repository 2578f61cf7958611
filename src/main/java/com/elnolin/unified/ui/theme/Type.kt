package com.elnolin.unified.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elnolin.unified.R

// Every weight textStyle uses has a font file here.
val PlexArabic = FontFamily(
    Font(R.font.ibm_plex_sans_arabic_regular, FontWeight.Normal),
    Font(R.font.ibm_plex_sans_arabic_medium, FontWeight.Medium),
    Font(R.font.ibm_plex_sans_arabic_semibold, FontWeight.SemiBold),
    Font(R.font.ibm_plex_sans_arabic_bold, FontWeight.Bold),
)

// Size and line height in sp: Bold 32, 40 is 32 sp text on a 40 sp line.
private fun textStyle(weight: FontWeight, size: Int, line: Int) =
    TextStyle(fontFamily = PlexArabic, fontWeight = weight, fontSize = size.sp, lineHeight = line.sp)

val appTypography = Typography(
    displaySmall = textStyle(FontWeight.Bold, 32, 40),
    headlineLarge = textStyle(FontWeight.Bold, 28, 36),
    headlineMedium = textStyle(FontWeight.Bold, 26, 34),
    headlineSmall = textStyle(FontWeight.Bold, 22, 30),
    titleLarge = textStyle(FontWeight.Bold, 19, 26),
    titleMedium = textStyle(FontWeight.SemiBold, 16, 24),
    titleSmall = textStyle(FontWeight.SemiBold, 14, 20),
    bodyLarge = textStyle(FontWeight.Normal, 16, 24),
    bodyMedium = textStyle(FontWeight.Normal, 14, 21),
    bodySmall = textStyle(FontWeight.Normal, 12, 17),
    labelLarge = textStyle(FontWeight.SemiBold, 14, 20),
    labelMedium = textStyle(FontWeight.Medium, 12, 16),
    labelSmall = textStyle(FontWeight.Medium, 11, 15),
)
