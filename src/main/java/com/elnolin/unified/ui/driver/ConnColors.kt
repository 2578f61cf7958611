package com.elnolin.unified.ui.driver

import androidx.compose.ui.graphics.Color

/** ألوان لوحة الاتصال مفصولة عن الواجهة. */
internal class ConnColors(val chipBg: Color, val chipFg: Color, val dot: Color, val text: Color)
