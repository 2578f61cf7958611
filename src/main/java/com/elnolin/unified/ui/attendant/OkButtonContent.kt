/*
 * Supplies the Arabic OK label for a button row, drawn in white.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import androidx.compose.ui.graphics.Color

@Composable
internal fun RowScope.OkButtonContent() {
    // The explicit colour overrides whatever content colour the enclosing button provides.
    Text("حسناً", color = Color.White)
}
