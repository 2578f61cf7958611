package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.elnolin.unified.ui.theme.warningAmber

import g3.t_2

/**
 * The label is the alighting step that follows boarding, drawn in warningAmber.
 */
@Composable
internal fun RowScope.LogoutButtonContent() {
    Text("تسجيل النزول", color = warningAmber, fontWeight = t_2.T)
}
