/*
 * Pairs a PickerStatusKind with text that defaults to empty.
 */
package com.elnolin.unified.ui.parent

data class PickerStatus(
    val kind: PickerStatusKind,
    val text: String = ""
)
