// Stand-in for CameraX's ImageProxy and ImageInfo (camera-core): one frame the stand-in camera
// serves, readable as a Bitmap; closing it lets the analysis take the next frame.
package androidx.camera.core

import android.graphics.Bitmap

interface ImageInfo {
    val rotationDegrees: Int
}

interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo
    fun toBitmap(): Bitmap
}
