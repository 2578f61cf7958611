/*
 * Shows the fixed Arabic notifications heading as plain text.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun NotificationsText() {
    Text("الإشعارات")
}
