/*
 * Each runSuspending call parks its caller in job, and once resumed it resumes the caller that was
 * parked before it. After done is set, calls return at once.
 */
package app.render

import androidx.compose.ui.Modifier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class SuspendRunner : Modifier.Element {

    @JvmField
    var job: Continuation<Unit>? = null

    @JvmField
    var done: Boolean = false

    suspend fun runSuspending() {
        if (done) return

        val previous = job
        // Parks the caller until someone resumes the stored continuation.
        suspendCoroutine<Unit> { job = it }
        previous?.resume(Unit)
    }
}
