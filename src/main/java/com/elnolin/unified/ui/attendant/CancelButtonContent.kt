/*
 * Supplies the Arabic close label as content for a button row.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.CancelButtonContent() {
    Text("إغلاق")
}
