/*
 * Packs several unrelated zero-argument actions into one Function0 class: each instance captures
 * three untyped values and an integer kind, and invoke casts the values to the types that kind
 * expects and runs that branch. The casts happen only when invoke runs, so a value of the wrong
 * type surfaces then as a ClassCastException. The branches cover bring-into-view bounds,
 * certificate mapping, formatter and binding construction, panel expansion, child placement
 * bookkeeping, listener removal and selection state.
 */
package app.ui.misc

import android.view.View
import androidx.compose.ui.node.LayoutNode
import collection.NodeList
import common.OffsetKt
import common.ViewOwners
import functions.LocationPickedListener
import geometry.PackedOffset
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Locale
import jobs.Builders
import kotlin.jvm.internal.Lambda
import layout.LocalBounds
import listeners.ReleaseListener
import locations.LocationBinding
import locations.LocationOwner
import net.Owner
import net.Provider
import net.Source
import nodes.DepthTracker
import nodes.NodeState
import nodes.NodeWrapper
import nodes.Tree
import panel.ExpandPanel
import panel.FormatSpec
import panel.LocaleFormatter
import panel.Panel
import panel.PanelState
import render.CombinedValue
import scopes.Scope
import selection.Holder
import selection.Policy
import selection.SelectionState
import selection.SelectionValue
import spans.Transform
import state.ValueState
import units.PackedSize

@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Builds kind 0, the bring-into-view bounds action.
     */
    constructor(
        layoutNode: BringIntoViewNode,
        localBounds: LocalBounds,
        clickAction: Function0<*>,
    ) : this(layoutNode, localBounds, clickAction, 0)

    /**
     * Builds kind 4; the owner itself is stored, and its viewState is read only when invoke runs.
     */
    constructor(
        dhViewState: LocationOwner,
        heartbeatResult: LocationPickedListener,
        returnType: Any?,
    ) : this(dhViewState, heartbeatResult, returnType, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any kind outside 0 to 7, negatives included, runs the certificate-list branch at the
        // end.
        when (kind) {
            0 -> {
                val layoutNodeLayoutDelegate = first as BringIntoViewNode
                val localBounds = second as LocalBounds
                val placeOuterCoordinatorLookaheadRunnable = third as Function0<*>
                // Returns null when no target bounds are found; otherwise returns the found bounds
                // translated by the negated result of calculateBounds.
                return BringIntoViewNode.findBringIntoViewTarget(
                    layoutNodeLayoutDelegate,
                    localBounds,
                    placeOuterCoordinatorLookaheadRunnable,
                )?.let { boundsInScope ->
                    val placeOuterCoordinator =
                        layoutNodeLayoutDelegate.coordinator
                    // Throws IllegalStateException when the coordinator's packed size equals 0L,
                    // which the message ties to parents not yet being placed.
                    check(!PackedSize.sameAs(placeOuterCoordinator.size, 0L)) {
                        "Expected BringIntoViewRequester to not be used before parents are placed."
                    }
                    // The packed result is unpacked and negated, e.g. an offset of (12, 30) moves
                    // the bounds by (-12, -30).
                    val coordinateList = placeOuterCoordinator.calculateBounds(
                        boundsInScope,
                        placeOuterCoordinator.size,
                    )
                    // Shift the bounds back by the offset computed for the parent.
                    boundsInScope.translate(
                        OffsetKt.Offset(
                            -PackedOffset.unpackX(coordinateList),
                            -PackedOffset.unpackY(coordinateList),
                        ),
                    )
                }
            }
            1 -> {
                val cameraLayerViewModel = first as Provider
                val sideDeckEntity = second as Source
                val actionHandler = third as Owner
                // mapper!! throws NullPointerException when no mapper is set, unlike the final
                // branch, which skips mapping in that case.
                return cameraLayerViewModel.mapper!!.map(
                    sideDeckEntity.certificates(),
                    actionHandler.endpoint.host,
                )
            }
            2 -> {
                return LocaleFormatter(
                    null,
                    null,
                    first as Transform,
                    0,
                    second as FormatSpec,
                    third as Locale,
                )
            }
            3 -> {
                // The panel is expanded through a launched ExpandPanel job only when its state
                // accepts Expanded; the branch returns true either way.
                if ((first as Panel).state.confirmChange(PanelState.Expanded)) {
                    Builders.launch(
                        second as Scope,
                        null,
                        0,
                        ExpandPanel(third as Panel, null, 2),
                        3,
                    )
                }
                return true
            }
            4 -> {
                // third is passed through uncast and may be any value, including null.
                return LocationBinding(
                    (first as LocationOwner).viewState,
                    second as LocationPickedListener,
                    third,
                )
            }
            5 -> {
                // Places the children again and updates their place order bookkeeping.
                val nodeList = first as NodeState
                val layoutNodeLayoutDelegate = second as DepthTracker
                val delegateHasOneDepth = third as Tree
                val nodeDelegate = nodeList.delegate
                // The pass starts by resetting the place counter, then, for each child, saves
                // placeOrder into previousPlaceOrder and sets placeOrder to Int.MAX_VALUE as a
                // marker that the later loop checks.
                nodeDelegate.placeCounter = 0
                val layoutNodeMutableVector = nodeDelegate.layoutNode.t()
                val layoutNodeArray = layoutNodeMutableVector.content
                val size = layoutNodeMutableVector.size
                var index = 0
                // Only the first size entries of content are read.
                while (index < size) {
                    with(
                        receiver = (layoutNodeArray[index] as LayoutNode)
                            .j0
                            .passDelegate!!,
                    ) {
                        this.previousPlaceOrder = this.placeOrder
                        this.placeOrder = Int.MAX_VALUE
                        if (this.layoutState == 2) {
                            this.layoutState = 3
                        }
                    }
                    index += 1
                }
                val parentNode = nodeDelegate.layoutNode
                val zeroLookaheadIfOutsideVerticalBounds =
                    parentNode.t()
                val layoutNodeArray2 = zeroLookaheadIfOutsideVerticalBounds.content
                val size2 = zeroLookaheadIfOutsideVerticalBounds.size
                var index2 = 0
                // Clears each child's used flag before placing; the last loop copies it into
                // previouslyUsed afterwards.
                while (index2 < size2) {
                    with(
                        receiver = (layoutNodeArray2[index2] as LayoutNode)
                            .j0
                            .passDelegate!!,
                    ) { this.lines.used = false }
                    index2 += 1
                }
                val nodeList2 = nodeList.inner()
                val delegateHasOneDepth2 = delegateHasOneDepth
                val layoutNode = nodeList2.lookahead
                // When a lookahead exists, its forcePlacement value is copied to every child's
                // lookahead delegate for the duration of place and set back to false afterwards,
                // so the flag is only applied during this pass.
                if (layoutNode != null) {
                    val nodeParent = layoutNode.forcePlacement
                    val children = delegateHasOneDepth2.layoutNode.m() as NodeList
                    var index3 = 0
                    val size3 =
                        children.vector.size
                    while (index3 < size3) {
                        val lookaheadDelegate = (
                            (children.get(index3) as LayoutNode).i0.outer as NodeWrapper
                        ).findLookahead()
                        if (lookaheadDelegate != null) {
                            lookaheadDelegate.forcePlacement = nodeParent
                        }
                        index3 += 1
                    }
                }
                // Places the result; the child loops before and after it depend on this order.
                layoutNodeLayoutDelegate
                    .result()
                    .place()
                // The lookahead is read again after placing rather than reusing the earlier value.
                val layoutNode2 = nodeList.inner().lookahead
                val delegateHasOneDepth3 = delegateHasOneDepth
                if (layoutNode2 != null) {
                    val children2 = delegateHasOneDepth3.layoutNode.m() as NodeList
                    var index4 = 0
                    val size5 =
                        children2.vector.size
                    while (index4 < size5) {
                        val lookaheadDelegate2 = (
                            (children2.get(index4) as LayoutNode).i0.outer as NodeWrapper
                        ).findLookahead()
                        if (lookaheadDelegate2 != null) {
                            lookaheadDelegate2.forcePlacement = false
                        }
                        index4 += 1
                    }
                }
                val layoutNodeMutableVector2 = parentNode.t()
                val layoutNodeArray3 = layoutNodeMutableVector2.content
                val size6 =
                    layoutNodeMutableVector2.size
                var index5 = 0
                while (index5 < size6) {
                    with(
                        receiver = (layoutNodeArray3[index5] as LayoutNode)
                            .j0
                            .passDelegate!!,
                    ) {
                        val width = this.previousPlaceOrder
                        val height = this.placeOrder
                        // A child still holding the Int.MAX_VALUE marker after placing is marked
                        // not placed, unless it already held the marker before, e.g. previous 4
                        // and now MAX is marked, while previous MAX and now MAX is left alone.
                        if (width != height && height == Int.MAX_VALUE) {
                            this.markNotPlaced()
                        }
                    }
                    index5 += 1
                }
                val layoutNodeMutableVector3 = parentNode.t()
                val layoutNodeArray4 = layoutNodeMutableVector3.content
                val size7 =
                    layoutNodeMutableVector3.size
                var index6 = 0
                while (index6 < size7) {
                    // Runs last, so previouslyUsed reflects the used flags set during this pass.
                    with(
                        receiver = (layoutNodeArray4[index6] as LayoutNode)
                            .j0
                            .passDelegate!!,
                    ) { this.lines.previouslyUsed = this.lines.used }
                    index6 += 1
                }
                return kotlin.Unit
            }
            6 -> {
                (first as View).run {
                    // Removes the attach-state listener from the view, then the release listener
                    // from the view's holder.
                    removeOnAttachStateChangeListener(second as View.OnAttachStateChangeListener)
                    val listener = third as ReleaseListener
                    ViewOwners.holderOf(this).listeners.remove(listener)
                }
                return kotlin.Unit
            }
            7 -> {
                val entity = second as Holder
                // The current selection value may be null and is passed both to SelectionState and
                // to the CombinedValue built with the holder's content range value.
                val itemEntity = (first as ValueState).value as SelectionValue?
                return SelectionState(
                    entity,
                    itemEntity,
                    third as Policy,
                    CombinedValue(entity.content.range.value, itemEntity),
                )
            }
            else -> {
                var source = second as List<Certificate>
                // Without a mapper, the certificates are used as given; with one, they are mapped
                // with the string in third.
                val mapper = (first as Provider).mapper
                if (mapper != null) {
                    source = mapper.map(source, third as String?)
                }
                // Copies into a list sized to source; each entry is cast to X509Certificate, so
                // any other certificate type throws ClassCastException, and an empty source gives
                // an empty list.
                return ArrayList<X509Certificate>(source.size)
                    .also { destination ->
                        source.forEach {
                            destination.add(it as X509Certificate)
                        }
                    }
            }
        }
    }
}
