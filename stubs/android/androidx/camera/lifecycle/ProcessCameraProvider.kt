// Stand-in for CameraX's ProcessCameraProvider (camera-lifecycle), which needs a camera: the
// camera here sees frameSource, an image a run supplies, and serves it every 100 ms to the use
// cases bound to a lifecycle (the preview shows it, the analysis gets it as a frame) until they
// are unbound or the lifecycle is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {
    private val bound = CopyOnWriteArrayList<UseCase>()
    private var ticker: ScheduledFuture<*>? = null

    @Synchronized fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        bound.addAllAbsent(useCases.toList())
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind(*useCases)
        })
        if (ticker == null) {
            ticker = clock.scheduleWithFixedDelay({ frameSource?.let { f -> bound.forEach { it.offer(f) } } }, 0, 100, TimeUnit.MILLISECONDS)
        }
    }

    @Synchronized fun unbind(vararg useCases: UseCase) {
        bound.removeAll(useCases.toSet())
        if (bound.isEmpty()) {
            ticker?.cancel(false)
            ticker = null
        }
    }

    fun unbindAll() = unbind(*bound.toTypedArray())

    companion object {
        /** What the camera sees: set by a run (null: the lens is covered and no frame is served). */
        @Volatile @JvmStatic var frameSource: Bitmap? = null

        private val instance = ProcessCameraProvider()
        private val clock = Executors.newSingleThreadScheduledExecutor { Thread(it, "camera").apply { isDaemon = true } }

        suspend fun awaitInstance(context: Context): ProcessCameraProvider = instance
    }
}
