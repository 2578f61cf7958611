// Stand-in for CameraX's PreviewView (camera-view): a view that shows the frames the stand-in
// camera serves (an ImageView here, not a SurfaceView).
package androidx.camera.view

import android.content.Context
import android.widget.ImageView
import androidx.camera.core.Preview

class PreviewView(context: Context) : ImageView(context) {
    val surfaceProvider = Preview.SurfaceProvider { frame -> post { setImageBitmap(frame) } }

    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
