// Stand-in for CameraX's CameraSelector (camera-core): which lens to bind; the stand-in camera has one.
package androidx.camera.core

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(1)
    }
}
