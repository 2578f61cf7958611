/*
 * Publishes a processed photo: it first sets the resized bitmap as the preview, then passes the
 * JPEG data URI to the callback.
 */
package com.elnolin.unified.ui.parent

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

    internal suspend fun notifyPhotoReady(
        resized: Bitmap,
        onPhotoReady: (String) -> Unit,
        base64: String,
        previewBitmap: MutableState<Bitmap?>,
    ) {
        previewBitmap.value = resized
        onPhotoReady.invoke("data:image/jpeg;base64,$base64")
    }
