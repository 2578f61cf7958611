/*
 * Produces a value from a captured mutable state, read fresh on every call and chosen by kind. The
 * value is the result of the stored function as a ScopeHost, the stored Boolean, a toggle of that
 * Boolean returning Unit, or the stored function wrapped in a pointer or event callback.
 */
package app.render

import androidx.compose.runtime.MutableState
import app.events.EventCallback
import app.pointer.PointerCallback
import kotlin.jvm.internal.Lambda

internal class LazyProvider(
    state: MutableState<Any?>,
    kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    @JvmField
    val kind: Int = kind

    @JvmField
    val state: MutableState<Any?> = state

    override fun invoke(): Any? =
        when (kind) {
            0 -> (state.value as () -> Any?).invoke() as ScopeHost
            1 -> state.value as Boolean
            2 -> {
                state.value = !(state.value as Boolean)
                Unit
            }
            3 -> PointerCallback(state.value as Function1<*, *>)
            else -> EventCallback(state.value as Function1<*, *>)
        }
}
