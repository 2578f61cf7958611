/*
 * Replays one of seven composable calls with a captured value, owner and content, dispatching on
 * kind. Kind 0 and the default kind provide content through a state host or a state holder. Kinds
 * 1 through 4 forward to the text field, picker, subcompose layout and click helpers. Kind 5
 * invokes the content lambda directly. Every branch ignores the changedFlags argument and derives
 * its flags from the stored flags field.
 */
package app.render

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.click.ClickOptions
import app.field.FieldConfig
import app.field.FieldState
import app.layout.LayoutHelpers
import app.layout.SubcomposeState
import app.picker.PickerHelpers
import app.runtime.ComposeUtils
import app.state.StateHolderImpl
import app.ui.ClickHelpers
import app.ui.TextFieldHelpers
import kotlin.jvm.internal.Lambda

internal class ComposeLambdaWithState private constructor(
    @JvmField val kind: Int,
    @JvmField val value: Any?,
    @JvmField val content: Function<*>,
    @JvmField val owner: Any?,
    @JvmField val flags: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    /**
     * This is the general form, where the caller picks kind. content must be the function type
     * that this kind casts it to.
     */
    constructor(
        value: Any?,
        owner: Any?,
        content: Function<*>,
        flags: Int,
        kind: Int,
    ) : this(kind, value, content, owner, flags)

    /**
     * This shortcut always sets kind 5. The lambda later receives owner first and value second.
     */
    constructor(
        content: ComposableLambda,
        owner: Any?,
        value: Any?,
        flags: Int,
    ) : this(5, value, content, owner, flags)

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                (value as StateHost).provide(
                    owner,
                    content as ComposableLambda,
                    composer,
                    ComposeUtils.updateChangedFlags(flags or 1),
                )
            }
            1 -> {
                TextFieldHelpers.draw(
                    value as FieldState,
                    owner as FieldConfig,
                    content as ComposableLambda,
                    composer,
                    ComposeUtils.updateChangedFlags(flags or 1),
                )
            }
            2 -> {
                PickerHelpers.show(
                    value as Function1<*, *>,
                    owner as Modifier,
                    content as Function1<*, *>,
                    composer,
                    ComposeUtils.updateChangedFlags(flags or 1),
                )
            }
            3 -> {
                LayoutHelpers.subcomposeLayout(
                    value as SubcomposeState,
                    owner as Modifier,
                    content as Function2<*, *, *>,
                    composer,
                    ComposeUtils.updateChangedFlags(flags or 1),
                )
            }
            4 -> {
                ClickHelpers.bind(
                    value as Function0<*>,
                    owner as ClickOptions,
                    content as ComposableLambda,
                    composer,
                    ComposeUtils.updateChangedFlags(flags or 1),
                )
            }
            5 -> {
                (content as ComposableLambda).invoke(
                    owner,
                    value,
                    composer,
                    ComposeUtils.updateChangedFlags(flags) or 1,
                )
            }
            else -> {
                (value as StateHolderImpl).provide(
                    owner,
                    content as ComposableLambda,
                    composer,
                    ComposeUtils.updateChangedFlags(flags or 1),
                )
            }
        }
    }
}
