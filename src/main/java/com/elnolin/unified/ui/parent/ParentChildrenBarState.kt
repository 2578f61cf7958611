package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.ParentChild

/**
 * Defaults mean no children and no selection; activeStudentId isn't checked against children.
 */
data class ParentChildrenBarState(
    val children: List<ParentChild> = emptyList(),
    val activeStudentId: String? = null,
    // The child whose removal waits for confirmation.
    val pendingRemoveId: String? = null,
)
