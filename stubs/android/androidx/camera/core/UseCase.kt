// Stand-in for CameraX's UseCase (camera-core), the base of Preview and ImageAnalysis: what the
// stand-in camera (ProcessCameraProvider) hands each frame it serves to.
package androidx.camera.core

import android.graphics.Bitmap

abstract class UseCase internal constructor() {
    internal abstract fun offer(frame: Bitmap)
}
