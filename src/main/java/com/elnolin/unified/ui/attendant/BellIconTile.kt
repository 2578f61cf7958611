/*
 * Draws the bell icon in a 44 dp square tile with 14 dp corners, passing BrandBlueTint and then
 * BrandBlue positionally to IconTile.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.IconTile

@Composable
internal fun BellIconTile() {
    // The 22 dp icon is half of the 44 dp tile size.
    IconTile(
        AppIcons.Bell,
        BrandBlueTint,
        BrandBlue,
        size = 44.dp,
        iconSize = 22.dp,
        cornerRadius = 14.dp
    )
}
