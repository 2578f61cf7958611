/*
 * Shows the eye icon for the password toggle, read from passwordVisible at each recomposition. The
 * RowScope receiver places it inside a button's content row.
 */
package com.elnolin.unified.ui.parent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elnolin.unified.ui.theme.AppIcons

/** Eye icon of the password visibility toggle, reflecting the current visibility. */
@Composable
internal fun RowScope.LoginPasswordToggleIcon(
    passwordVisible: MutableState<Boolean>,
) {
    Icon(
        imageVector =
            if (passwordVisible.value) {
                // Visible password shows EyeOff, hidden shows Eye.
                AppIcons.EyeOff
            } else {
                AppIcons.Eye
            },
        contentDescription = null,
        modifier = Modifier.size(20.dp),
    )
}
