/*
 * Runs one of five actions chosen by kind, with four captured values cast for each kind. Kinds 0
 * and 2 forward to layout and panel helpers. Kind 1 binds a date picker track to a date state
 * through remembered callbacks. Kind 3 parses a zip extended-timestamp extra field from a buffered
 * source into three long refs. The last kind fades content by whether a transition's state equals
 * a captured target, inside a box node it builds inline. For the composable kinds p1 is the
 * Composer and p2 the changed flags; for kind 3 they are the header id and the data size.
 */
package app.render

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.anim.AnimSpec
import app.anim.AnimationSpecs
import app.anim.FiniteSpec
import app.anim.TransitionState
import app.anim.Transitions
import app.box.BoxHelpers
import app.calendar.CalendarModel
import app.calendar.CalendarMonth
import app.calendar.DateCallback
import app.calendar.DateFormatter
import app.calendar.DateState
import app.calendar.DateStateImpl
import app.calendar.PanelColors
import app.calendar.PanelContent
import app.calendar.PanelShape
import app.calendar.PanelState
import app.calendar.PickerColors
import app.calendar.TrackContent
import app.graphics.LayerHelpers
import app.layout.LayoutHelpers
import app.outline.HelpersKt
import app.runtime.ComposeUtils
import app.text.AnimationLambda
import app.ui.LayoutContent
import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import okio.BufferedSource

internal class ComposeLambdaWithRethrow private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {

    // The flags argument is not used by this variant.
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Function2<*, *, *>,
        flags: Int,
        kind: Int,
    ) : this(kind, first, second, third, fourth)

    /**
     * This form has no trailing flags parameter. Kind 3 needs it because its fourth value is a
     * LongRef and not a function.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        kind: Int,
    ) : this(kind, first, second, third, fourth)

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                LayoutContent.wrap(
                    first as Function0<*>,
                    second as Modifier,
                    third as CoordAndTracks,
                    fourth as Function2<*, *, *>,
                    composer,
                    ComposeUtils.updateChangedFlags(0b1),
                )
            }
            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val state = first as DateState
                // When the changed bits report no change and the composer can skip, the track from
                // the last pass is left as it is.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val impl = state as DateStateImpl
                    val selected = impl.selectedMillis()
                    // The displayed month is read from a state value and reduced to its start in
                    // milliseconds.
                    val month = (impl.displayedMonth.value as CalendarMonth).startMillis
                    val mode = impl.displayMode()
                    composer.startReplaceableGroup(-1036919665)
                    // Each callback is rebuilt when the state object changes and reused otherwise,
                    // and each group keeps it in its own slot. DateCallback kind 1 goes to
                    // bindTrack's date-change argument and kind 2 to its month-change argument.
                    val selectChanged = composer.changed(state)
                    var onSelect = composer.rememberedValue()
                    if (selectChanged || onSelect === Composer.Empty) {
                        onSelect = DateCallback(state, 1)
                        composer.updateRememberedValue(onSelect)
                    }
                    val onDateChange = onSelect as Function1<*, *>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(-1036919567)
                    val monthChanged = composer.changed(state)
                    var onMonth = composer.rememberedValue()
                    if (monthChanged || onMonth === Composer.Empty) {
                        onMonth = DateCallback(state, 2)
                        composer.updateRememberedValue(onMonth)
                    }
                    val onMonthChange = onMonth as Function1<*, *>
                    composer.endReplaceableGroup()
                    TrackContent.bindTrack(
                        selected,
                        month,
                        mode,
                        onDateChange,
                        onMonthChange,
                        second as CalendarModel,
                        impl.yearRange,
                        third as DateFormatter,
                        impl.selectableDates,
                        fourth as PickerColors,
                        composer,
                        0,
                    )
                }
            }
            2 -> {
                val composer = p1 as Composer
                PanelContent.show(
                    first as PanelState,
                    second as PanelShape,
                    third as PanelColors,
                    fourth as Function2<*, *, *>,
                    composer,
                    ComposeUtils.updateChangedFlags(391),
                )
            }
            3 -> {
                val headerId = (p1 as Number).toInt()
                val dataSize = (p2 as Number).toLong()
                val source = first as BufferedSource
                // 0x5455: extended timestamp extra field.
                if (headerId == 21589) {
                    var requiredSize = 1L
                    // At least the single flags byte must be present before anything is read.
                    if (dataSize < 1L) {
                        throw IOException("bad zip: extended timestamp extra too short")
                    }
                    // Bit 0 marks a modification time, bit 1 an access time and bit 2 a creation
                    // time. Each time that is present takes four more bytes.
                    val flags = source.readByte().toInt()
                    val hasModified = (flags and 1) == 1
                    val hasAccessed = (flags and 2) == 2
                    val hasCreated = (flags and 4) == 4
                    if (hasModified) {
                        requiredSize = 5L
                    }
                    if (hasAccessed) {
                        requiredSize += 4L
                    }
                    // Example: flags 0b011 need 1+4+4 = 9 bytes, so a dataSize of 8 throws. Flags
                    // 0b100 alone need 1+4 = 5.
                    if (dataSize < (if (hasCreated) requiredSize + 4L else requiredSize)) {
                        throw IOException("bad zip: extended timestamp extra too short")
                    }
                    // Times are read in flag order as little-endian four-byte seconds. Multiplying
                    // by 1000L makes them Long milliseconds without Int overflow. A time that is
                    // absent leaves its ref unchanged, and bytes past the required size stay
                    // unread.
                    if (hasModified) {
                        (second as Ref.LongRef).element = source.readIntLe() * 1000L
                    }
                    if (hasAccessed) {
                        (third as Ref.LongRef).element = source.readIntLe() * 1000L
                    }
                    if (hasCreated) {
                        (fourth as Ref.LongRef).element = source.readIntLe() * 1000L
                    }
                }
            }
            else -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // The skip rule is the same as in kind 1, but with a wider mask.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val transition = first as TransitionState
                    // AnimationLambda produces the spec for each transition segment from the
                    // captured AnimSpec, and the result must be a FiniteSpec.
                    val specFactory = AnimationLambda(5, second as AnimSpec)
                    composer.startReplaceableGroup(-1338768149)
                    val converter = AnimationSpecs.Default
                    composer.startReplaceableGroup(-142660079)
                    val current = transition.currentState()
                    composer.startReplaceableGroup(-438678252)
                    val target = third
                    // Example: with current state A, target value B and third A, the alphas go
                    // from 1 to 0, so this content fades out. If both equal third, both alphas are
                    // 1.
                    val initialAlpha = if (current == target) 1.0f else 0.0f
                    composer.endReplaceableGroup()
                    val targetValue = transition.targetState.value
                    composer.startReplaceableGroup(-438678252)
                    val targetAlpha = if (targetValue == target) 1.0f else 0.0f
                    composer.endReplaceableGroup()
                    // Transitions.update receives both end alphas, the spec for the current
                    // segment and the default converter. Its result is the alpha the layer uses.
                    val currentAlpha = Transitions.update(
                        transition,
                        initialAlpha,
                        targetAlpha,
                        specFactory.invoke(transition.segment(), composer, 0) as FiniteSpec,
                        converter,
                        composer,
                    )
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()

                    composer.startReplaceableGroup(-928915735)
                    val alphaChanged = composer.changed(currentAlpha)
                    var block = composer.rememberedValue()
                    // The layer block is rebuilt whenever the animated alpha changes, so each new
                    // alpha reaches the layer modifier.
                    if (alphaChanged || block === Composer.Empty) {
                        block = LayerBlock(28, currentAlpha)
                        composer.updateRememberedValue(block)
                    }
                    composer.endReplaceableGroup()
                    val modifier = LayerHelpers.layer(Modifier, block as Function1<*, *>)
                    val content = fourth as ComposableLambda
                    composer.startReplaceableGroup(733328855)
                    // The measure policy is a top-start box. The node is then created when
                    // inserting or reused otherwise, and the policy and composition locals are set
                    // on it.
                    val policy = BoxHelpers.rememberBox(Alignment.TopStart, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val hash = composer.compositeKeyHash
                    val scope = composer.currentCompositionLocalMap
                    val factory = ComposeUiNode.Constructor
                    val materialize = LayoutHelpers.materializeModifier(modifier)
                    composer.startReusableNode()

                    if (composer.inserting) composer.createNode(factory) else composer.useNode()
                    ComposeUtils.set(ComposeUiNode.SetMeasurePolicy, policy, composer)
                    ComposeUtils.set(ComposeUiNode.SetResolvedCompositionLocals, scope, composer)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written on insertion, or when the stored value differs from
                    // the current hash.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        HelpersKt.updateCompositeKeyHash(hash, composer, hash, setHash)
                    }
                    HelpersKt.materializedBlock(composer, materialize, composer, 0, 2058660585)
                    // Content receives the captured target, not the transition's current state.
                    content.invoke(target, composer, 0)
                    HelpersKt.endGroups(composer, false, true, false, false)
                }
            }
        }
    }
}
