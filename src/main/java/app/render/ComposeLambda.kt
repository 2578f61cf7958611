/*
 * Stores the arguments of a deferred composable call so that invoke can replay them with the
 * composer it is given. The public constructor that takes a ScopeHost sets kind 0, which calls
 * ContentHelpers.render. The one that takes a SearchConfig sets kind 1, which calls
 * PinnedContent.build.
 */
package app.render

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.runtime.ComposeUtils
import app.ui.ContentHelpers
import app.ui.PinnedContent
import kotlin.jvm.internal.Lambda

internal class ComposeLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val value: Any?,
    @JvmField val flags: Int,
    @JvmField val owner: Any?,
    @JvmField val extra: Any?,
    @JvmField val changed: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    constructor(
        owner: ScopeHost,
        sink: Any?,
        initial: Int,
        content: Any?,
        changed: Int,
    ) : this(
        kind = 0,
        value = sink,
        flags = initial,
        owner = owner,
        extra = content,
        changed = changed,
    )

    constructor(
        source: Any?,
        original: Int,
        selection: SearchConfig,
        matches: ComposableLambda,
        changed: Int,
    ) : this(
        kind = 1,
        value = source,
        flags = original,
        owner = selection,
        extra = matches,
        changed = changed,
    )

    /**
     * The changedFlags argument is ignored. On each call the stored changed value gets its low bit
     * set and is passed through ComposeUtils.updateChangedFlags.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind) {
            0 -> {
                ContentHelpers.render(
                    owner as ScopeHost,
                    value,
                    flags,
                    extra,
                    composer,
                    ComposeUtils.updateChangedFlags(changed or 1),
                )
            }
            else -> {
                // These casts hold because kind 1 is set only by the second public constructor,
                // which requires a SearchConfig and a ComposableLambda.
                PinnedContent.build(
                    value,
                    flags,
                    owner as SearchConfig,
                    extra as ComposableLambda,
                    composer,
                    ComposeUtils.updateChangedFlags(changed or 1),
                )
            }
        }
    }
}
