/*
 * Shares the student card as an image using the current bitmap, which may be null, then clears the
 * sharing flag so the button label returns to normal.
 */
package com.elnolin.unified.ui.parent

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elnolin.unified.data.GetStudentCardResponse

internal suspend fun shareStudentCard(
    context: Context,
    card: GetStudentCardResponse,
    bitmapState: State<Bitmap?>,
    sharingState: MutableState<Boolean>
) {
    try {
        StudentCardImage.share(context, card, bitmapState.value)
    } catch (e: Exception) {
        // Sharing errors are ignored; the button is re-enabled below either way.
    }
    // This runs after the try/catch, so the flag is cleared whether sharing succeeded or threw any
    // `Exception`.
    sharingState.value = false
}
