/*
 * Zero-argument callback that forwards to clearError on the held ParentViewModel.
 */
package com.elnolin.unified.ui.parent

internal class ClearErrorAction(
    private val receiver: ParentViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.clearError()
    }
}
