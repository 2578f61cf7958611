/*
 * Shows a fixed Arabic prompt asking whether the student attended and boarded the bus.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun AttendanceQuestionText() {
    Text("هل حضر الطالب وصعد الباص؟ سيتم تسجيل صعوده، ثم يمكن تسجيل نزوله.")
}
