/*
 * Chooses the icon for the shared visibility toggle: a crossed eye while passwords are shown, an
 * open eye while they are hidden.
 */
package com.elnolin.unified.ui.parent

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elnolin.unified.ui.theme.AppIcons

/**
 * Eye icon toggling the password fields' visibility.
 */
@Composable
internal fun PasswordVisibilityIcon(passwordVisible: Boolean) {
    // Fixed at 20dp to fit a text field's trailing slot.
    Icon(
        if (passwordVisible) AppIcons.EyeOff else AppIcons.Eye,
        null,
        modifier = Modifier.size(20.dp)
    )
}
