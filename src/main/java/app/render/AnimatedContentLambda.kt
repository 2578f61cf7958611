/*
 * Builds one of three pieces of composable output from four captured values, with the kind fixed
 * at construction. Kind 0 remembers an item factory and a subcompose state, attaches prefetching
 * when a cursor is present, and runs a subcompose layout through a measure block that is rebuilt
 * when its inputs change. Kind 1 returns a modifier that draws a blinking caret only while input
 * is active on a collapsed selection with a drawable brush. The remaining kind records each
 * content's target size and renders it in a remembered content scope. Values are cast per kind, so
 * a mismatched kind and value set fails with a ClassCastException.
 */
package app.render

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.AnimatedVisibilityScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import app.anim.AnimatableValue
import app.anim.Transitions
import app.draw.DrawHelpers
import app.drawing.DrawLambda
import app.input.EditValue
import app.input.PositionMapping
import app.layout.LayoutHelpers
import app.layout.SubcomposeState
import app.motion.ContentScope
import app.motion.ContentTransitionScope
import app.paint.Colors
import app.paint.SolidBrush
import app.reuse.ReusePolicy
import app.runtime.ComposeUtils
import app.span.TextSpan
import app.state.StateHolder
import app.text.BlinkEffect
import app.text.TextInputState
import app.ui.Prefetcher
import kotlin.jvm.internal.Lambda

/**
 * first through fourth mean different things for each kind, and p1 is the state holder, the
 * modifier or the visibility scope depending on the kind.
 */
internal class AnimatedContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(3), (Any?, Composer, Int) -> Any? {

    override fun invoke(p1: Any?, composer: Composer, changed: Int): Any? {
        when (kind) {
            0 -> {
                val holder = p1 as StateHolder
                val cursor = first as CoordAndTracks?
                val providerState = fourth as MutableState<Any?>
                composer.startReplaceableGroup(-492369756)
                // A slot still holding Composer.Empty means this is the first composition here, so
                // the factory is built once and reused later even if holder changes.
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = ItemFactory(holder, LazyProvider(providerState, 0))
                    composer.updateRememberedValue(remembered)
                }
                composer.endReplaceableGroup()
                val factory = remembered as ItemFactory
                composer.startReplaceableGroup(-492369756)
                var rememberedState = composer.rememberedValue()
                if (rememberedState === Composer.Empty) {
                    rememberedState = SubcomposeState(ReusePolicy(factory))
                    composer.updateRememberedValue(rememberedState)
                }
                composer.endReplaceableGroup()
                val subcomposeState = rememberedState as SubcomposeState
                // The group is opened and closed whether or not cursor is null, so the slot layout
                // stays the same when prefetching switches on or off.
                composer.startReplaceableGroup(-1523807258)
                if (cursor != null) {
                    Prefetcher.attach(cursor, factory, subcomposeState, composer, 576)
                }
                composer.endReplaceableGroup()
                val modifier = second as Modifier
                val measure = third as Function2<*, *, *>
                composer.startReplaceableGroup(511388516)
                // The non-short-circuit or makes both changed calls run every time, so both slots
                // stay recorded; with || a changed factory would skip the check on measure.
                val inputsChanged = composer.changed(factory) or composer.changed(measure)
                var policy = composer.rememberedValue()
                if (inputsChanged || policy === Composer.Empty) {
                    policy = MeasureBlock(factory, 1, measure)
                    composer.updateRememberedValue(policy)
                }
                composer.endReplaceableGroup()
                LayoutHelpers.subcomposeLayout(subcomposeState, modifier, policy as Function2<*, *, *>, composer, 8)
                return Unit
            }
            1 -> {
                val inputState = second as TextInputState
                val brush = first as SolidBrush
                val modifier = p1 as Modifier
                val editValue = third as EditValue
                composer.startReplaceableGroup(1634330012)

                composer.startReplaceableGroup(-492369756)
                var remembered = composer.rememberedValue()
                // The alpha starts at 1.0 and is remembered outside the caret condition, so its
                // value survives while the caret is hidden.
                if (remembered === Composer.Empty) {
                    remembered = Transitions.animatable(1.0f)
                    composer.updateRememberedValue(remembered)
                }
                composer.endReplaceableGroup()
                val alpha = remembered as AnimatableValue

                // A brush carrying the unspecified color draws nothing.
                val brushSpecified = brush.color != Colors.UNSPECIFIED
                val result: Modifier
                // Example: with input active and a collapsed selection but a brush holding the
                // unspecified color, brushSpecified is false, the else branch runs and no caret is
                // drawn.
                if (inputState.isActive() && TextSpan.isCollapsed(editValue.selection) && brushSpecified) {
                    val text = editValue.text
                    val selection = editValue.selection
                    ComposeUtils.effect(
                        text,
                        TextSpan(selection),
                        BlinkEffect(alpha, null, 1),
                        composer,
                    )
                    // The draw lambda receives the same alpha that the blink effect gets, together
                    // with the position mapping from fourth, the edit value, the input state and
                    // the brush.
                    result = DrawHelpers.draw(
                        modifier,
                        DrawLambda(alpha, fourth as PositionMapping, third as EditValue, inputState, brush, 1),
                    )
                } else {
                    // This returns the bare Modifier companion instead of the incoming modifier,
                    // so nothing is drawn.
                    result = Modifier
                }
                composer.endReplaceableGroup()
                return result
            }
            else -> {
                val scope = p1 as AnimatedVisibilityScope
                var dirty = changed
                // Zero in the scope's bits means the caller did not say whether the scope changed,
                // so the composer is asked and 4 (changed) or 2 (same) is recorded.
                if ((dirty and 0xe) == 0) {
                    dirty = dirty or if (composer.changed(scope)) 4 else 2
                }

                // The body is skipped only when the masked dirty bits report the scope as
                // unchanged and the composer allows skipping. The previous output then stays in
                // place.
                if ((dirty and 0x5b) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val transitionScope = first as ContentTransitionScope
                    val content = second
                    ComposeUtils.animateKey(
                        scope,
                        DisposeLambda(third as SnapshotStateList<*>, content, transitionScope, 11),
                        composer,
                    )
                    val sizeMap = transitionScope.sizeMap
                    // Each content's target size is stored in the transition scope's map under
                    // that content, replacing any earlier entry. The cast requires the scope to be
                    // AnimatedVisibilityScopeImpl.
                    sizeMap.put(content, (scope as AnimatedVisibilityScopeImpl).targetSize)
                    composer.startReplaceableGroup(-492369756)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        remembered = ContentScope()
                        composer.updateRememberedValue(remembered)
                    }
                    composer.endReplaceableGroup()
                    (fourth as ComposableLambda).invoke(remembered as ContentScope, content, composer, 0)
                }
                return Unit
            }
        }
    }
}
