/*
 * Tracks which drag-and-drop target lies under an ongoing drag and routes enter, move, exit, drop
 * and end events to it. Each node remembers one child target. dispatchDragMoved keeps that target
 * while the event point stays inside it, and otherwise searches the subtree for another. It then
 * sends exit, enter and move in that order and stores the result. The other dispatch methods
 * forward down this chain of child targets, and exit, end and reset clear it so that a later move
 * searches afresh.
 */
package app.ui.dragdrop

import android.view.DragEvent
import collection.ItemVector
import common.Containment
import common.OffsetKt
import kotlin.jvm.internal.Ref
import modifiers.BaseNode
import nodes.NodeChainKt
import nodes.NodeKindHolder
import nodes.ResetableNode
import nodes.TraversalKeyNode
import nodes.TraversalResult
import render.DragEventInfo
import render.DragVisitor
import render.EventAction

class DragTargetNode : BaseNode(), TraversalKeyNode, ResetableNode {
    /**
     * Target currently under the drag, or null; only dispatchDragMoved sets it, while exit, end
     * and reset clear it.
     */
    @JvmField
    var child: DragTargetNode? = null

    /**
     * Returns false when detached; otherwise runs a DragVisitor over the node chain and returns
     * whatever value the visitor leaves in the flag.
     */
    fun tryEnter(event: DragEventInfo): Boolean =
        isAttached && run {
            val childWasEntered = Ref.BooleanRef()
            NodeChainKt.traverse(
                this,
                DragVisitor(childWasEntered, event, this, 1),
            )

            childWasEntered.element
        }

    fun hasEnteredTarget(event: DragEventInfo): Boolean =
        child?.hasEnteredTarget(event) ?: false

    /**
     * When the node is detached this returns early and leaves child unchanged.
     */
    fun dispatchDragEnded(event: DragEventInfo) {
        if (!node.isAttached) return
        NodeChainKt.traverse(this, EventAction(2, event))
        child = null
    }

    fun dispatchDragMoved(event: DragEventInfo) {
        val currentTarget = child

        // While the current target still contains the raw drag event coordinates, it is kept and
        // no search runs.
        val targetAtLocation = currentTarget
            ?.takeIf {
                val dragEvent = event.dragEvent as DragEvent
                val offset = OffsetKt.Offset(dragEvent.x, dragEvent.y)
                Containment.contains(it, offset)
            }
            ?: run {
                val root = node
                val attached = root.isAttached
                if (attached) {
                    // match is handed to the visitor, and its element becomes the search result;
                    // it stays null unless the visitor sets it.
                    val match = Ref.ObjectRef<DragTargetNode?>()
                    val visitor = DragVisitor(match, this, event, 2)
                    if (!attached) {
                        throw IllegalStateException("visitSubtreeIf called on an unattached node")
                    }
                    // Depth-first search of the subtree for a drag target under the event.
                    val stack = ItemVector(arrayOfNulls<BaseNode>(16))
                    val firstChild = root.childNode
                    if (firstChild == null) {
                        NodeChainKt.addChildren(stack, root)
                    } else {
                        stack.add(firstChild)
                    }
                    // Taking from the end makes the walk depth-first; each branch's childNode
                    // chain is scanned before its children are pushed at the bottom of the loop,
                    // and the children are pushed even when the kind check skips the scan.
                    traversal@ while (stack.isNotEmpty()) {
                        val branch = stack.removeAt(stack.size - 1) as BaseNode
                        if ((branch.aggregateChildKindSet and 0x40000) != 0) {
                            var current: BaseNode? = branch
                            while (current != null) {
                                if ((current.kindSet and 0x40000) != 0) {
                                    var candidate: BaseNode? = current
                                    var pending: ItemVector? = null
                                    while (candidate != null) {
                                        if (candidate is TraversalKeyNode) {
                                            val key = candidate.getTraversalKey()
                                            // Only nodes with this class's traversal key reach the
                                            // visitor; any other key counts as ContinueTraversal.
                                            val result = if (ExpiredSessionInterceptor.traversalKey == key) {
                                                visitor.invoke(candidate) as TraversalResult
                                            } else {
                                                TraversalResult.ContinueTraversal
                                            }
                                            // Cancel ends the whole search; Skip below moves to
                                            // the next branch without pushing this one's children.
                                            if (result == TraversalResult.CancelTraversal) {
                                                break@traversal
                                            }
                                            if (result == TraversalResult.SkipSubtreeAndContinueTraversal) {
                                                continue@traversal
                                            }
                                        } else if ((candidate.kindSet and 0x40000) != 0 && candidate is NodeKindHolder) {
                                            var delegate = candidate.firstDelegate
                                            var count = 0
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x40000) != 0) {
                                                    count += 1
                                                    if (count == 1) {
                                                        candidate = delegate
                                                    } else {
                                                        if (pending == null) {
                                                            pending = ItemVector(arrayOfNulls<BaseNode>(16))
                                                        }
                                                        if (candidate != null) {
                                                            pending.add(candidate)
                                                            candidate = null
                                                        }
                                                        pending.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.childNode
                                            }
                                            if (count == 1) {
                                                continue
                                            }
                                        }
                                        // The next candidate comes from pending; the loop over
                                        // this node ends once the candidate is null.
                                        candidate = NodeChainKt.pop(pending)
                                    }
                                }
                                current = current.childNode
                            }
                        }
                        NodeChainKt.addChildren(stack, branch)
                    }
                    match.element
                } else {
                    null
                }
            }

        when {
            // Exit always precedes enter, and a newly entered target also gets this move at once:
            // with A current and the point over B, A is exited, B is entered and moved, and child
            // becomes B.
            targetAtLocation != null && currentTarget == null -> {
                targetAtLocation.dispatchDragEntered(event)
                targetAtLocation.dispatchDragMoved(event)
            }

            targetAtLocation == null && currentTarget != null -> {
                currentTarget.dispatchDragExited(event)
            }

            targetAtLocation != currentTarget -> {
                currentTarget?.dispatchDragExited(event)
                if (targetAtLocation != null) {
                    targetAtLocation.dispatchDragEntered(event)
                    targetAtLocation.dispatchDragMoved(event)
                }
            }

            else -> {
                /**
                 * currentTarget == targetAtLocation
                 */
                targetAtLocation?.dispatchDragMoved(event)
            }
        }

        // Stored even when null, so the next move searches again.
        child = targetAtLocation
    }

    fun dispatchDrop(event: DragEventInfo) {
        // With no current target, the drop goes nowhere.
        child?.dispatchDrop(event)
    }

    fun dispatchDragExited(event: DragEventInfo) {
        // Exits the deepest target first, then forgets this level's target.
        child?.dispatchDragExited(event)
        child = null
    }

    fun dispatchDragEntered(event: DragEventInfo) {
        child?.dispatchDragEntered(event)
    }

    /**
     * Every instance returns the same key, which the subtree search compares against.
     */
    override fun getTraversalKey(): Any = ExpiredSessionInterceptor.traversalKey

    override fun onReset() {
        child = null
    }
}
