// Stand-in for CameraX's Preview (camera-core): shows each frame the stand-in camera serves on the
// surface provider it was given (a PreviewView's).
package androidx.camera.core

import android.graphics.Bitmap

class Preview private constructor() : UseCase() {
    /** Where the frames are drawn; here a frame is handed over as a Bitmap, not through a Surface. */
    fun interface SurfaceProvider {
        fun show(frame: Bitmap)
    }

    @Volatile private var provider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        this.provider = provider
    }

    override fun offer(frame: Bitmap) {
        provider?.show(frame)
    }

    class Builder {
        fun build() = Preview()
    }
}
