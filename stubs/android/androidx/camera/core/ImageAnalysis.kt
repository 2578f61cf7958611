// Stand-in for CameraX's ImageAnalysis (camera-core): the analyzer gets the frames the stand-in
// camera serves, on its executor, one at a time: a frame that comes while the last one is still
// open is dropped (the real STRATEGY_KEEP_ONLY_LATEST).
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var target: Pair<Executor, Analyzer>? = null
    private val open = AtomicBoolean(false)

    @Synchronized fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        target = executor to analyzer
    }

    @Synchronized fun clearAnalyzer() {
        target = null
    }

    override fun offer(frame: Bitmap) {
        val (executor, analyzer) = synchronized(this) { target } ?: return
        if (!open.compareAndSet(false, true)) return
        val image = object : ImageProxy {
            override val imageInfo = object : ImageInfo { override val rotationDegrees = 0 }
            override fun toBitmap() = frame
            override fun close() = open.set(false)
        }
        try {
            executor.execute { analyzer.analyze(image) }
        } catch (e: RejectedExecutionException) {
            open.set(false)
        }
    }

    class Builder {
        fun setBackpressureStrategy(strategy: Int) = this
        fun build() = ImageAnalysis()
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
