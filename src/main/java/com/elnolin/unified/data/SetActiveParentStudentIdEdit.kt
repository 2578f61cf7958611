package com.elnolin.unified.data

import s4.b_2

internal fun setActiveParentStudentIdEdit(
    studentId: String,
    prefs: b_2,
) {
    // The parent session key picks the child matching this id, and an unmatched id yields null.
    prefs.e(SessionManager.Keys.PARENT_ACTIVE_STUDENT_ID, studentId)
}
