/*
 * Renders a captured composable lambda in one of three ways, chosen by kind. Kind 0 wraps it with
 * a theme helper. The other kinds place it in a centered box node, sized either from the Dimens
 * width and height or by a full fill fraction. The box kinds skip when nothing changed. Otherwise
 * they build the node inline: they open groups, create or reuse the node, set the measure policy,
 * locals and key hash, invoke the content, and then close everything in reverse order.
 */
package app.render

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.box.BoxHelpers
import app.layout.LayoutHelpers
import app.outline.HelpersKt
import app.runtime.ComposeUtils
import app.size.SizeHelpers
import app.theme.Dimens
import app.ui.ThemeHelpers
import kotlin.jvm.internal.Lambda

internal class ThemedContent private constructor(
    @JvmField val kind: Int,
    @JvmField val content: ComposableLambda,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    // The flags argument is not used by this variant.
    constructor(content: ComposableLambda, flags: Int) : this(kind = 0, content = content)

    /**
     * The marker byte only tells this overload apart from the (content, flags) one, whose first
     * two parameter types are the same. kind comes from the caller.
     */
    constructor(content: ComposableLambda, kind: Int, marker: Byte) : this(kind = kind, content = content)

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // The changed argument is ignored, and the constant 7 is passed to
            // ComposeUtils.updateChangedFlags.
            0 -> ThemeHelpers.apply(content, composer, ComposeUtils.updateChangedFlags(7))
            1 -> {
                // When the low two bits equal 2 the caller reports no change, so if skipping is
                // allowed the box is not rebuilt.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = SizeHelpers.fillMax(Dimens.width, Dimens.height)
                    val alignment = Alignment.Center
                    composer.startReplaceableGroup(733328855)
                    val policy = BoxHelpers.rememberBox(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val hash = composer.compositeKeyHash
                    val scope = composer.currentCompositionLocalMap
                    val factory = ComposeUiNode.Constructor
                    val materialize = LayoutHelpers.materializeModifier(modifier)
                    composer.startReusableNode()

                    // On first insertion a new layout node is built with the ComposeUiNode
                    // constructor. On recomposition the existing node is reused.
                    if (composer.inserting) composer.createNode(factory) else composer.useNode()
                    ComposeUtils.set(ComposeUiNode.SetMeasurePolicy, policy, composer)
                    ComposeUtils.set(ComposeUiNode.SetResolvedCompositionLocals, scope, composer)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written when inserting, or when the remembered value differs
                    // from the current composite key hash.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        HelpersKt.updateCompositeKeyHash(hash, composer, hash, setHash)
                    }
                    HelpersKt.materializedBlock(composer, materialize, composer, 0, 2058660585)
                    content.invoke(composer, 0)
                    // These ends must mirror the starts above in reverse: group, node, then the
                    // two outer groups. Dropping or reordering one leaves the composer's groups
                    // unbalanced.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The layout is the same as kind 1, except that the size comes from a 1.0 fill
                    // fraction on the bare Modifier instead of from Dimens.
                    val modifier = SizeHelpers.fillFraction(Modifier, 1.0f)
                    val alignment = Alignment.Center
                    composer.startReplaceableGroup(733328855)
                    val policy = BoxHelpers.rememberBox(alignment, false, composer)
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
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        HelpersKt.updateCompositeKeyHash(hash, composer, hash, setHash)
                    }
                    HelpersKt.materializedBlock(composer, materialize, composer, 0, 2058660585)
                    content.invoke(composer, 0)
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
            }
        }
    }
}
