/*
 * Lays out WhatsApp button content as an 18 dp icon, a 6 dp gap and a semibold Arabic label. The
 * RowScope receiver places all three side by side.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elnolin.unified.ui.theme.AppIcons

import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.WhatsAppButtonContent() {
    // A null contentDescription marks the icon as decorative, so the label that follows carries
    // its meaning for accessibility services.
    Icon(
        AppIcons.WhatsApp,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    // A width-only spacer gives a gap because the row arranges its children horizontally.
    Spacer(Modifier.width(6.dp))
    Text("واتساب", fontWeight = FontWeight.SemiBold)
}
