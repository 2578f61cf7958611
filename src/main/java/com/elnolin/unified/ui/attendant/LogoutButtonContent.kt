package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.elnolin.unified.ui.theme.WarningAmber

import androidx.compose.ui.text.font.FontWeight

/**
 * The label is the alighting step that follows boarding, drawn in WarningAmber.
 */
@Composable
internal fun RowScope.LogoutButtonContent() {
    Text("تسجيل النزول", color = WarningAmber, fontWeight = FontWeight.Bold)
}
