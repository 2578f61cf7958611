/*
 * Emits the advance-absence card body as a column. The column holds the title and explanation
 * texts, a spacer, and a full-width button that sets the picker flag to true through
 * showDatePickerDelegate. Only when absences is non-empty does it add a heading and one padded,
 * rounded row per notice, showing the notice's date and a button that passes that date to
 * onCancel. The class is used as a function taking a column scope, a composer and change flags.
 * Each click lambda is stored in the composer with j0 and read back with N(), so later invocations
 * reuse it rather than building a new one.
 */
package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.AbsenceNotice
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralSurfaceAlt

import d1.e_2

import app.widget.n6_2

import k1.b2_2
import k1.d2_2
import k1.j4_2
import k1.p8_2
import k1.r8_2
import k1.s8_2

import n1.l_2
import n1.m_2
import n1.q_2
import n1.r_2
import n1.x0_2

import r2.u0_2

import x0.i
import x0.u_2
import x0.v_2

/**
 * Content of the advance absence card: a title, an explanation, a button that opens
 * the date picker and, when there are any, one row per scheduled absence with a
 * button that cancels it.
 */
internal class AbsenceCardContent(
    private val absences: List<AbsenceNotice>,
    private val showDatePickerDelegate: x0_2<Boolean>,
    private val onCancel: (String) -> Unit,
) : (v_2, m_2, Int) -> Unit {
    override fun invoke(columnScope: v_2, composer: m_2, changed: Int) {
        // Only when the two bits in 0x11 leave exactly 16 and F() returns true is S() called and
        // the whole body skipped, so no text, button or row is emitted on that pass.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val composerImpl = composer as q_2

        // Column layout node
        composerImpl.X(-483455358)
        // The column measure policy comes from i.c and z1.b_2.V. The same base modifier z1.n_2.M
        // is the starting point for every spacer, button and row modifier below.
        val columnMeasurePolicy = u_2.a(i.c, z1.b_2.V, composerImpl)
        composerImpl.X(-1323940314)
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.o()
        val columnNodeFactory = t2.i.b
        val modifier = z1.n_2.M
        val columnContent = u0_2.h(modifier)
        composerImpl.a0()
        // When O is true the column node is made from columnNodeFactory, otherwise m0() is called.
        // In both cases the measure policy and locals are then written with r_2.S.
        if (composerImpl.O) {
            composerImpl.n(columnNodeFactory)
        } else {
            composerImpl.m0()
        }
        r_2.S(t2.i.e, columnMeasurePolicy, composerImpl)
        r_2.S(t2.i.d, columnLocals, composerImpl)
        val setColumnKeyHash = t2.i.f
        // The key hash is written again only when O is true or N() returns a value other than the
        // hash captured above.
        if (composerImpl.O || composerImpl.N() != columnKeyHash) {
            h8.c_2.s(columnKeyHash, composerImpl, columnKeyHash, setColumnKeyHash)
        }
        h8.c_2.w(composerImpl, columnContent, composerImpl, 0, 2058660585)

        val typography = s8_2.a
        // Every text reads its style from the same typography object: h for the title, l for the
        // explanation, m for the heading and k for each date.
        val titleStyle = (composerImpl.l(typography) as r8_2).h
        p8_2.b(
            "إبلاغ غياب مسبق", null,
            Ink, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composerImpl, 390, 0, 65530,
        )
        val bodyStyle = (composerImpl.l(typography) as r8_2).l
        p8_2.b(
            "حدّد تاريخ غياب الطالب (غدًا مثلاً) وسيُسجَّل تلقائيًا \"غائب\" في كشف المرافقة، دون الحاجة إلى الاتصال.",
            null, (composerImpl.l(d2_2.a) as b2_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle,
            composerImpl, 6, 0, 65530,
        )
        // This 8f spacer is used twice: above the button and above the scheduled-absence heading.
        val spacing = 8f
        n6_2.a(composerImpl, androidx.compose.foundation.layout.c_2.f(modifier, spacing))

        composerImpl.X(-276094342)
        // This lambda captures only showDatePickerDelegate. It is created when N() returns the
        // same object as l_2.a, stored with j0, and reused after that with no g() check.
        var onOpenClick = composerImpl.N()
        val empty = l_2.a
        if (onOpenClick === empty) {
            onOpenClick = { onOpenDatePicker(showDatePickerDelegate) }
            composerImpl.j0(onOpenClick)
        }
        composerImpl.s(false)
        // The button fills the width (fraction 1.0f), shows AppIcons.calendarX, and on click goes
        // through onOpenDatePicker.
        @Suppress("UNCHECKED_CAST")
        AppButton(
            "اختيار التاريخ",
            onOpenClick as () -> Unit, androidx.compose.foundation.layout.c_2.d(modifier, 1.0f),
            AppIcons.calendarX, false, false, 0L, 0L, 46, 14, composerImpl, 905970102, 240,
        )

        composerImpl.X(-276089575)
        // With an empty list, only the title, explanation, spacer and button are emitted. The
        // heading, second spacer and rows need at least one notice.
        if (!absences.isEmpty()) {
            n6_2.a(composerImpl, androidx.compose.foundation.layout.c_2.f(modifier, spacing))
            val sectionStyle = (composerImpl.l(typography) as r8_2).m
            p8_2.b(
                "غيابات مجدولة", null,
                f2.d0_2.b(4281811281L), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, sectionStyle, composerImpl,
                390, 0, 65530,
            )
            for (notice in absences) {
                // Each row fills the width with 3f from a_2.m, then gets a 12f-corner shape from
                // e_2.a and the NeutralSurfaceAlt background, and is then padded by 12f with
                // a_2.l.
                val rowPadding = androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0.0f, 3f, 1,
                )
                val corner = 12f
                val rowModifier = androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.a_2.b(
                        c8.b2_2.a(rowPadding, e_2.a(corner)), NeutralSurfaceAlt, f2.d0_2.a,
                    ),
                    corner, 2,
                )
                val rowArrangement = i.g
                val rowAlignment = z1.b_2.T

                // Row layout node for one scheduled absence
                composerImpl.X(693286680)
                val rowMeasurePolicy = x0.r0_2.a(rowArrangement, rowAlignment, composerImpl)
                composerImpl.X(-1323940314)
                val rowKeyHash = composerImpl.P
                val rowLocals = composerImpl.o()
                val rowNodeFactory = t2.i.b
                val rowContent = u0_2.h(rowModifier)
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.n(rowNodeFactory)
                } else {
                    composerImpl.m0()
                }
                r_2.S(t2.i.e, rowMeasurePolicy, composerImpl)
                r_2.S(t2.i.d, rowLocals, composerImpl)
                val setRowKeyHash = t2.i.f
                if (composerImpl.O || composerImpl.N() != rowKeyHash) {
                    h8.c_2.s(rowKeyHash, composerImpl, rowKeyHash, setRowKeyHash)
                }
                h8.c_2.w(composerImpl, rowContent, composerImpl, 0, 2058660585)

                // The date is shown exactly as stored in the notice, and this same string is what
                // onCancel receives.
                p8_2.b(
                    notice.date, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    (composerImpl.l(s8_2.a) as r8_2).k, composerImpl, 0, 0, 65534,
                )
                composerImpl.X(97278067)
                // The cancel lambda is rebuilt when g() reports a change for onCancel or for this
                // notice, or when N() returns l_2.a. Using or rather than || means both g() calls
                // run every time.
                val invalid = composerImpl.g(onCancel) or composerImpl.g(notice)
                var onCancelClick = composerImpl.N()
                if (invalid || onCancelClick === empty) {
                    onCancelClick = { onCancelSelected(onCancel, notice) }
                    composerImpl.j0(onCancelClick)
                }
                composerImpl.s(false)
                @Suppress("UNCHECKED_CAST")
                j4_2.k(
                    onCancelClick as () -> Unit, null, false, null, null, null, null,
                    `ComposableSingletons$ParentScreenKt`.`lambda-36`, composerImpl, 805306368, 510,
                )
                // Ends this notice's row. Two notices with the same date still produce two rows,
                // and each cancel button sends that same date.
                h8.c_2.x(composerImpl, false, true, false, false)
            }
        }
        h8.c_2.x(composerImpl, false, false, true, false)
        composerImpl.s(false)
    }

    /**
     * Only ever sets the flag to true; the picker's confirm and dismiss buttons are what set it
     * back to false.
     */
    private fun onOpenDatePicker(showDatePickerDelegate: x0_2<Boolean>) {
        setAbsenceCardShowDatePicker(showDatePickerDelegate, true)
    }

    /**
     * Only the date string is passed, so the caller tells absences apart by date alone.
     */
    private fun onCancelSelected(onCancel: (String) -> Unit, notice: AbsenceNotice) {
        onCancel(notice.date)
    }
}
