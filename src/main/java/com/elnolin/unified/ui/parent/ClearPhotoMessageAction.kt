/*
 * Zero-argument callback that forwards to clearPhotoMessage on the held ParentViewModel.
 */
package com.elnolin.unified.ui.parent

internal class ClearPhotoMessageAction(
    private val receiver: ParentViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.clearPhotoMessage()
    }
}
