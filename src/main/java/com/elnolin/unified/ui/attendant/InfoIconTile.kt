/*
 * Draws the info icon in a 48 dp tile, larger than the 44 dp bell tile but keeping the same 14 dp
 * corner radius.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.IconTile

@Composable
internal fun InfoIconTile() {
    // The 24 dp icon is half of the 48 dp tile size.
    IconTile(
        AppIcons.Info,
        BrandBlueTint,
        BrandBlue,
        size = 48.dp,
        iconSize = 24.dp,
        cornerRadius = 14.dp
    )
}
