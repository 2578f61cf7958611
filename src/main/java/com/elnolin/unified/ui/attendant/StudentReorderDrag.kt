package com.elnolin.unified.ui.attendant

import e2.c_2
import n1.k2_2
import n1.w0_2
import n1.x0_2
import o2.q_2
import o2.t_2
import u0.i0_2
import u0.x_2

/**
 * Vertical drag handling of a reorderable student row: once the drag passes half a step,
 * the row is moved by one position (unless it is already first or last).
 */
internal suspend fun t_2.studentReorderDrag(
    dragging: x0_2, dragY: w0_2,
    step: Float, last: k2_2, move: k2_2, first: k2_2,
) {
    // Drag start sets dragging. End and cancel both clear it and zero dragY, so every drag begins
    // from an offset of 0.
    i0_2.f(
        this,
        x_2(
            // onDragStart
            { _: c_2 ->
                AttendantScreenKt.`StudentReorderRow$lambda$336`(dragging, true)
            },
            // onDrag
            { change: q_2, amount: c_2 ->
                change.a()
                // dragY holds the offset left over since the last move, not the total travel of
                // the drag.
                val previous = AttendantScreenKt.`StudentReorderRow$lambda$332`(dragY)
                AttendantScreenKt.`StudentReorderRow$lambda$333`(dragY, c_2.e(amount.a) + previous)
                // With step = 60, an offset of 35 passes 30 and moves the row down by one. Each
                // event moves at most one position, even if amount spans several steps.
                if (AttendantScreenKt.`StudentReorderRow$lambda$332`(dragY) > step / 2 &&
                    !AttendantScreenKt.`StudentReorderRow$lambda$338`(last)
                ) {
                    AttendantScreenKt.`StudentReorderRow$lambda$339`(move).invoke(1)
                    // Subtracting a full step turns 35 into -25, so the row stays under the
                    // finger. Without it, every later event would move the row again.
                    AttendantScreenKt.`StudentReorderRow$lambda$333`(
                        dragY, AttendantScreenKt.`StudentReorderRow$lambda$332`(dragY) - step
                    )
                } else if (AttendantScreenKt.`StudentReorderRow$lambda$332`(dragY) < -step / 2 &&
                    !AttendantScreenKt.`StudentReorderRow$lambda$337`(first)
                ) {
                    // Mirror of the downward case: an offset below -step / 2 moves the row up and
                    // adds a step back. The first row never moves up.
                    AttendantScreenKt.`StudentReorderRow$lambda$339`(move).invoke(-1)
                    AttendantScreenKt.`StudentReorderRow$lambda$333`(
                        dragY, AttendantScreenKt.`StudentReorderRow$lambda$332`(dragY) + step
                    )
                }
            },
            // drag end and drag cancel both reset the drag state
            {
                AttendantScreenKt.`StudentReorderRow$lambda$336`(dragging, false)
                AttendantScreenKt.`StudentReorderRow$lambda$333`(dragY, 0f)
            },
            {
                AttendantScreenKt.`StudentReorderRow$lambda$336`(dragging, false)
                AttendantScreenKt.`StudentReorderRow$lambda$333`(dragY, 0f)
            },
            null,
        ),
    )
}
