package com.elnolin.unified.ui.parent

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Trailing button of the password field that shows or hides the password. */
@Composable
internal fun LoginPasswordToggleClick(
    passwordVisible: MutableState<Boolean>,
) {
    // The lambda is remembered so the button keeps one onClick across recompositions. It reads the
    // state when clicked, so each click flips the current value.
    val click = remember { { passwordVisible.value = !passwordVisible.value } }
    TextButton(onClick = click) {
        LoginPasswordToggleIcon(passwordVisible)
    }
}
