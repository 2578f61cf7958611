/*
 * Notice text with an ALERT, INFO or ERROR kind; allowAction defaults to false.
 */
package com.elnolin.unified.ui.parent

internal data class PickerNotice(
    val text: String,
    val kind: Kind,
    val allowAction: Boolean = false
) {
    enum class Kind { ALERT, INFO, ERROR }
}
