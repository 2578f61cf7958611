package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Vertical drag handling of a reorderable student row: once the drag passes half a step,
 * the row is moved by one position (unless it is already first or last).
 */
internal suspend fun PointerInputScope.studentReorderDrag(
    dragging: MutableState<Boolean>, dragY: MutableFloatState,
    step: Float, last: State<Boolean>, move: State<(Int) -> Unit>, first: State<Boolean>,
) {
    // Drag start sets dragging. End and cancel both clear it and zero dragY, so every drag begins
    // from an offset of 0.
    detectDragGestures(
            // onDragStart
            onDragStart = { _: Offset ->
                dragging.value = true
            },
            // onDrag
            onDrag = { change: PointerInputChange, amount: Offset ->
                change.consume()
                // dragY holds the offset left over since the last move, not the total travel of
                // the drag.
                val previous = dragY.floatValue
                dragY.floatValue = amount.y + previous
                // With step = 60, an offset of 35 passes 30 and moves the row down by one. Each
                // event moves at most one position, even if amount spans several steps.
                if (dragY.floatValue > step / 2 &&
                    !last.value
                ) {
                    move.value(1)
                    // Subtracting a full step turns 35 into -25, so the row stays under the
                    // finger. Without it, every later event would move the row again.
                    dragY.floatValue = dragY.floatValue - step
                } else if (dragY.floatValue < -step / 2 &&
                    !first.value
                ) {
                    // Mirror of the downward case: an offset below -step / 2 moves the row up and
                    // adds a step back. The first row never moves up.
                    move.value(-1)
                    dragY.floatValue = dragY.floatValue + step
                }
            },
            // drag end and drag cancel both reset the drag state
            onDragEnd = {
                dragging.value = false
                dragY.floatValue = 0f
            },
            onDragCancel = {
                dragging.value = false
                dragY.floatValue = 0f
            },
    )
}
