/*
 * Emits the date picker's confirm button. Its click lambda reads the selected millis from
 * datePickerState, reports them to onReport as a UTC yyyy-MM-dd string, and then sets the picker
 * flag to false. The lambda is rebuilt only when g() flags datePickerState or onReport, or when
 * N() returns l_2.a.
 */
package com.elnolin.unified.ui.parent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import k1.g4_2
import k1.h4_2
import k1.j4_2

import n1.l_2
import n1.m_2
import n1.q_2
import n1.x0_2

/**
 * The date picker's confirm button. On click it formats the selected epoch-millis
 * as a `yyyy-MM-dd` string in UTC, passes it to [onReport] and closes the picker.
 */
internal class AbsenceCardOnDatePicked(
    private val datePickerState: g4_2,
    private val onReport: (String) -> Unit,
    private val showDatePickerDelegate: x0_2<Boolean>,
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0x3) == 0x2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val composerImpl = composer as q_2
        composerImpl.X(865252992)
        val invalid = composerImpl.g(datePickerState) or composerImpl.g(onReport)
        var onClick = composerImpl.N()
        if (invalid || onClick === l_2.a) {
            onClick = {
                val millis = (datePickerState as h4_2).b()
                if (millis != null) {
                    val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    // With UTC the day does not shift with the device zone; for example, millis 0
                    // always formats as 1970-01-01. Locale.US keeps the digits ASCII.
                    isoFormat.timeZone = TimeZone.getTimeZone("UTC")
                    onReport(isoFormat.format(Date(millis)))
                }
                setAbsenceCardShowDatePicker(showDatePickerDelegate, false)
            }
            composerImpl.j0(onClick)
        }
        composerImpl.s(false)
        @Suppress("UNCHECKED_CAST")
        j4_2.k(
            onClick as () -> Unit, null, false, null, null, null, null,
            `ComposableSingletons$ParentScreenKt`.`lambda-34`, composerImpl, 805306368, 510,
        )
    }
}
