/*
 * Turns a picked image URI into a small preview bitmap and a base64 JPEG data URI. Decoding first
 * shrinks the image to about 200 px on its longer side. On API 28 and later it uses ImageDecoder
 * target sizing, and below that it uses power-of-two sampling. The result is then scaled to at
 * most 100 px, compressed, and handed to notifyPhotoReady on the main dispatcher. Any failure
 * other than cancellation is logged, and no callback fires.
 */
package com.elnolin.unified.ui.parent

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.MutableState
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    internal suspend fun pickImage(
        context: Context,
        uri: Uri,
        onPhotoReady: (String) -> Unit,
        previewBitmap: MutableState<Bitmap?>,
    ) {
        try {
            val decoded = if (Build.VERSION.SDK_INT >= 28) {
                val decodeBitmap = ImageDecoder.createSource(context.contentResolver, uri)
                // Decode already shrunk so that the longer side is at most 200 px
                ImageDecoder.decodeBitmap(decodeBitmap) { decoder, info, _ ->
                    val scale = Math.min(1.0f, 200.0f / Math.max(info.size.width, info.size.height))
                    // Clamped to 1 so thin images cannot round to zero: 4000x10 gives scale 0.05
                    // and height 0.5, which becomes 1.
                    val targetWidth = (info.size.width * scale).toInt().let { if (it < 1) 1 else it }
                    val targetHeight = (info.size.height * scale).toInt().let { if (it < 1) 1 else it }
                    decoder.setTargetSize(targetWidth, targetHeight)
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                }
            } else {
                // This first pass reads only the dimensions into options, without allocating
                // pixels.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                context.contentResolver.openInputStream(uri)?.use { stream ->
                    BitmapFactory.decodeStream(stream, null, options)
                }
                var sample = 1
                // Doubles the sample while halving still leaves at least 200 px: a 1600 px side
                // stops at 8, giving about 200 px. If no size was read, the sample stays 1.
                while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 200) {
                    sample *= 2
                }
                val options2 = BitmapFactory.Options().apply { inSampleSize = sample }
                val inputStream = context.contentResolver.openInputStream(uri) ?: return
                inputStream.use { stream ->
                    BitmapFactory.decodeStream(stream, null, options2)
                } ?: return
            }

            // Never enlarges: a 200x150 decode gets scale 0.5 and becomes 100x75, while an 80x60
            // one keeps its size.
            val scale = Math.min(1.0f, 100.0f / Math.max(decoded.width, decoded.height))
            val scaledWidth = (decoded.width * scale).toInt().let { if (it < 1) 1 else it }
            val scaledHeight = (decoded.height * scale).toInt().let { if (it < 1) 1 else it }
            val resized = Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true)
            val stream = ByteArrayOutputStream()
            resized.compress(Bitmap.CompressFormat.JPEG, 60, stream)
            // NO_WRAP keeps line breaks out of the data URI.
            val base64 = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
            // Decoding and encoding run on the caller's context; only the preview and callback
            // update switch to the main dispatcher.
            withContext(Dispatchers.Main) {
                notifyPhotoReady(resized, onPhotoReady, base64, previewBitmap)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops; other errors are only logged.
            if (e is CancellationException) throw e
            Log.w("pickImage", "Image could not be loaded", e)
        }
    }
