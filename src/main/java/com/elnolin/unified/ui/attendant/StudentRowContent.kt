/*
 * Draws one roster student's row from flags and colours the caller has already worked out. An
 * outer row holds a clickable contact area and a track of three status segments. The contact area
 * holds the avatar and an info column with the name, optional health and phone icons, and optional
 * status text. Each layout block repeats the same steps: policy, X, hash, locals, n or m0,
 * setters, hash check, content. Taps reach the caller only through onContact and the companion
 * helpers, keyed by the student's id.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.c_2
import c8.b2_2
import com.elnolin.unified.data.RosterStudent
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.ColorKt
import app.widget.n6_2
import k1.p8_2
import k1.r8_2
import k1.s8_2
import k1.w4_2
import kotlin.jvm.functions.Function2
import n1.m_2
import n1.q_2
import n1.r_2
import n1.v1_2
import x0.s0_2
import z1.n_2

/**
 * Content of a roster student's row: avatar, name, health and contact icons, the optional
 * status text and the boarded / absent / dropped-off status segments.
 */
internal class StudentRowContent(
    private val hasAnyContact: Boolean,
    private val student: RosterStudent,
    private val onContact: () -> Unit,
    private val avatarBg: Long,
    private val avatarFg: Long,
    private val statusText: String?,
    private val statusColor: Long,
    private val boarded: Boolean,
    private val dropped: Boolean,
    private val inBus: Boolean,
    private val pickupLocked: Boolean,
    private val onSetPickupStatus: (String, String) -> Unit,
    private val absent: Boolean,
    private val canDrop: Boolean,
    private val onSetDropoffStatus: (String) -> Unit,
) : Function2<m_2, Int, Unit> {

    /**
     * When it does not return early, it rebuilds every block below in the same nested order. The
     * opening X(...) calls and the later s(false) and h8.c_2.x calls must stay balanced when a
     * block is added or removed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: m_2, changed: Int) {
        // (changed and 3) == 2 holds for, e.g., changed = 2 or 6. Then only S() runs.
        if ((changed and 3) == 2 && (composer as q_2).F()) {
            composer.S()
            return
        }
        // spacingLarge goes to the outer row's first padding argument and to the contact area's
        // shape. spacingSmall goes to the second padding argument, the info column and the
        // segments track's shape.
        val spacingLarge = 12f
        val spacingSmall = 10f
        val base = n_2.M
        val rowMod = androidx.compose.foundation.layout.a_2.l(base, spacingLarge, spacingSmall)
        val verticalAlignment = z1.b_2.T
        val composerImpl = composer as q_2

        // outer row
        composerImpl.X(693286680)
        // rowArrangement and verticalAlignment are shared by the outer, contact and name rows, so
        // changing them alters all three.
        val rowArrangement = x0.i.a
        val rowPolicy = x0.r0_2.a(rowArrangement, verticalAlignment, composerImpl)
        composerImpl.X(-1323940314)
        val rowHash = composerImpl.P
        val rowLocals = composerImpl.o()
        // nodeFactory and the three setters fetched here are reused by every later block.
        val nodeFactory = t2.i.b
        val rowContent = r2.u0_2.h(rowMod)
        composerImpl.a0()
        if (composerImpl.O) composerImpl.n(nodeFactory) else composerImpl.m0()
        val setMeasurePolicy = t2.i.e
        r_2.S(setMeasurePolicy, rowPolicy, composerImpl)
        val setLocals = t2.i.d
        r_2.S(setLocals, rowLocals, composerImpl)
        val setHash = t2.i.f
        // setHash is re-applied only when O is true or the stored value differs from this block's
        // P. Every block repeats this check with its own hash.
        if (composerImpl.O || composerImpl.N() != rowHash) {
            h8.c_2.s(rowHash, composerImpl, rowHash, setHash)
        }
        rowContent.invoke(v1_2(composerImpl), composerImpl, 0)
        composerImpl.X(2058660585)

        // avatar and info, clickable when there is anything to contact or show
        val contactArea = androidx.compose.foundation.a_2.f(
            b2_2.a(s0_2.a(), d1.e_2.a(spacingLarge)),
            hasAnyContact || student.getHealth() != null,
            onContact,
            6
        )
        // The contact area is clickable when hasAnyContact is true or getHealth() is non-null. So
        // a student with no contacts but with health data still fires onContact.
        composerImpl.X(693286680)
        val contactRowPolicy = x0.r0_2.a(rowArrangement, verticalAlignment, composerImpl)
        composerImpl.X(-1323940314)
        val contactRowHash = composerImpl.P
        val contactRowLocals = composerImpl.o()
        val contactRowContent = r2.u0_2.h(contactArea)
        composerImpl.a0()
        if (composerImpl.O) composerImpl.n(nodeFactory) else composerImpl.m0()
        r_2.S(setMeasurePolicy, contactRowPolicy, composerImpl)
        r_2.S(setLocals, contactRowLocals, composerImpl)
        if (composerImpl.O || composerImpl.N() != contactRowHash) {
            h8.c_2.s(contactRowHash, composerImpl, contactRowHash, setHash)
        }
        h8.c_2.w(composerImpl, contactRowContent, composerImpl, 0, 2058660585)
        // The avatar takes its photo data and name from the student and its colours from the
        // constructor.
        AttendantScreenKt.`_access$StudentAvatar_pc5RIQQ`(
            student.getPhotoData(), student.getStudentName(), avatarBg, avatarFg, 0.0f, composerImpl, 0, 16
        )

        // info column
        val columnMod = a0.e_2.r(base, spacingSmall, composerImpl, -483455358)
        val columnPolicy = x0.u_2.a(x0.i.c, z1.b_2.V, composerImpl)
        composerImpl.X(-1323940314)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.o()
        val columnContent = r2.u0_2.h(columnMod)
        composerImpl.a0()
        if (composerImpl.O) composerImpl.n(nodeFactory) else composerImpl.m0()
        r_2.S(setMeasurePolicy, columnPolicy, composerImpl)
        r_2.S(setLocals, columnLocals, composerImpl)
        if (composerImpl.O || composerImpl.N() != columnHash) {
            h8.c_2.s(columnHash, composerImpl, columnHash, setHash)
        }
        h8.c_2.w(composerImpl, columnContent, composerImpl, 0, 2058660585)

        // name row
        composerImpl.X(693286680)
        val nameRowPolicy = x0.r0_2.a(rowArrangement, verticalAlignment, composerImpl)
        composerImpl.X(-1323940314)
        val nameRowHash = composerImpl.P
        val nameRowLocals = composerImpl.o()
        val nameRowContent = r2.u0_2.h(base)
        composerImpl.a0()
        if (composerImpl.O) composerImpl.n(nodeFactory) else composerImpl.m0()
        r_2.S(setMeasurePolicy, nameRowPolicy, composerImpl)
        r_2.S(setLocals, nameRowLocals, composerImpl)
        if (composerImpl.O || composerImpl.N() != nameRowHash) {
            h8.c_2.s(nameRowHash, composerImpl, nameRowHash, setHash)
        }
        h8.c_2.w(composerImpl, nameRowContent, composerImpl, 0, 2058660585)
        // The name is styled with field i of the r8_2 read from typography and drawn in ink.
        val studentName = student.getStudentName()
        val typography = s8_2.a
        val nameStyle = (composerImpl.l(typography) as r8_2).i
        val ink = ColorKt.getInk()
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
        }
        // LayoutWeightElement(1.0f, false) gives the name weight in the name row, so the icons
        // that follow are placed after the name's share of the width.
        p8_2.b(
            studentName, LayoutWeightElement(1.0f, false), ink, 0L, null, 0L, null, 0L, 2, false, 1, 0, null,
            nameStyle, composerImpl, 384, 3120, 55288
        )

        composerImpl.X(1829766713)
        // The stethoscope follows getHealthAlert(), not getHealth(). A student with health data
        // but no alert flag makes the contact area clickable yet shows no icon.
        if (student.getHealthAlert()) {
            n6_2.a(composerImpl, c_2.p(base, 6f))
            val stethoscope = AppIcons.INSTANCE.getStethoscope()
            val dangerRed = ColorKt.getDangerRed()
            w4_2.b(
                stethoscope, "\u062a\u0646\u0628\u064a\u0647 \u0635\u062d\u064a", c_2.m(base, 14f), dangerRed,
                composerImpl, 3504, 0
            )
        }
        composerImpl.s(false) // end student health alert

        composerImpl.X(1829775990)
        // The phone icon follows the same hasAnyContact flag that enables the contact click. Both
        // icons are 14f in size, and each is preceded by n6_2.a with p(base, 6f).
        if (hasAnyContact) {
            n6_2.a(composerImpl, c_2.p(base, 6f))
            val phone = AppIcons.INSTANCE.getPhone()
            val brandBlue = ColorKt.getBrandBlue()
            w4_2.b(
                phone,
                "\u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0648\u0644\u064a \u0627\u0644\u0623\u0645\u0631",
                c_2.m(base, 14f), brandBlue, composerImpl, 3504, 0
            )
        }
        h8.c_2.x(composerImpl, false, false, true, false)
        composerImpl.s(false)

        composerImpl.X(117364582)
        // When statusText is null, the column holds only the name row. Otherwise the text is drawn
        // in statusColor with the r8_2's l style.
        if (statusText != null) {
            p8_2.b(
                statusText, null, statusColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                (composerImpl.l(typography) as r8_2).l, composerImpl, 0, 0, 65530
            )
        }
        h8.c_2.x(composerImpl, false, false, true, false)
        h8.c_2.x(composerImpl, false, false, true, false)
        composerImpl.s(false)

        n6_2.a(composerImpl, c_2.p(base, 8f))

        // status segments
        val segmentsMod = androidx.compose.foundation.layout.a_2.k(
            androidx.compose.foundation.a_2.b(
                b2_2.a(base, d1.e_2.a(spacingSmall)),
                ColorKt.getNeutralTrack(),
                f2.d0_2.a
            ),
            3f
        )
        // The segments are spaced by f_2(2f) and aligned with z1.b_2.S rather than the shared
        // verticalAlignment.
        val segmentsArrangement = x0.f_2(2f)
        composerImpl.X(693286680)
        val segmentsPolicy = x0.r0_2.a(segmentsArrangement, z1.b_2.S, composerImpl)
        composerImpl.X(-1323940314)
        val segmentsHash = composerImpl.P
        val segmentsLocals = composerImpl.o()
        val segmentsContent = r2.u0_2.h(segmentsMod)
        composerImpl.a0()
        if (composerImpl.O) composerImpl.n(nodeFactory) else composerImpl.m0()
        r_2.S(setMeasurePolicy, segmentsPolicy, composerImpl)
        r_2.S(setLocals, segmentsLocals, composerImpl)
        if (composerImpl.O || composerImpl.N() != segmentsHash) {
            h8.c_2.s(segmentsHash, composerImpl, segmentsHash, setHash)
        }
        h8.c_2.w(composerImpl, segmentsContent, composerImpl, 0, 2058660585)

        // boardedSelected turns off once the student is dropped: boarded = true with dropped =
        // true gives false, so only the drop segment shows as selected.
        val boardedSelected = boarded && !dropped
        // inBus gives the boarded segment a soft blue fill with dark blue text. Otherwise it is
        // success green with f2.r_2.c text.
        val boardedColor = if (inBus) ColorKt.getBrandBlueSoft() else ColorKt.getSuccessGreen()
        val boardedTextColor = if (inBus) ColorKt.getBrandBlueDark() else f2.r_2.c
        // pickupLocked disables both the boarded and absent segments. The drop segment ignores it
        // and uses canDrop.
        val pickupEnabled = !pickupLocked
        composerImpl.X(-797888375)
        // The lambda is rebuilt and stored with j0 when onSetPickupStatus or student changed, or
        // when N() returns the l_2.a marker. Otherwise the stored instance is reused.
        val boardChanged = composerImpl.g(onSetPickupStatus) or composerImpl.i(student)
        var boardAction: Any? = composerImpl.N()
        val emptyValue = n1.l_2.a
        if (boardChanged || boardAction === emptyValue) {
            boardAction = { markBoarded(onSetPickupStatus, student) }
            composerImpl.j0(boardAction)
        }
        val onBoard = boardAction as () -> Unit
        composerImpl.s(false)
        AttendantScreenKt.`_access$StatusSegment_njYn8yo`(
            "\u0635\u0639\u062f", boardedSelected, boardedColor, boardedTextColor, pickupEnabled, null, false,
            onBoard, composerImpl, 6, 96
        )

        val dangerRed = ColorKt.getDangerRed()
        val segmentTextColor = f2.r_2.c
        composerImpl.X(-797879000)
        // This uses the same two keys as the boarded action, so both lambdas are rebuilt under the
        // same conditions.
        val absentChanged = composerImpl.g(onSetPickupStatus) or composerImpl.i(student)
        var absentAction: Any? = composerImpl.N()
        if (absentChanged || absentAction === emptyValue) {
            absentAction = { markAbsent(onSetPickupStatus, student) }
            composerImpl.j0(absentAction)
        }
        val onAbsent = absentAction as () -> Unit
        composerImpl.s(false)
        AttendantScreenKt.`_access$StatusSegment_njYn8yo`(
            "\u063a\u0627\u0626\u0628", absent, dangerRed, segmentTextColor, pickupEnabled, null, false,
            onAbsent, composerImpl, 3462, 96
        )

        val successGreen = ColorKt.getSuccessGreen()
        composerImpl.X(-797869185)
        // This is keyed on onSetDropoffStatus instead, because this lambda calls only the drop-off
        // callback.
        val dropChanged = composerImpl.g(onSetDropoffStatus) or composerImpl.i(student)
        var dropAction: Any? = composerImpl.N()
        if (dropChanged || dropAction === emptyValue) {
            dropAction = { notifyDropoff(onSetDropoffStatus, student) }
            composerImpl.j0(dropAction)
        }
        val onDrop = dropAction as () -> Unit
        composerImpl.s(false)
        // canDrop is passed both as the enabled flag and as the seventh argument, where the other
        // two segments pass false.
        AttendantScreenKt.`_access$StatusSegment_njYn8yo`(
            "\u0646\u0632\u0644", dropped, successGreen, segmentTextColor, canDrop, null, canDrop,
            onDrop, composerImpl, 3462, 32
        )
        h8.c_2.x(composerImpl, false, true, false, false)
        h8.c_2.x(composerImpl, false, true, false, false)
    }

    /**
     * Boarded and absent send the student id with a fixed status string to onSetPickupStatus.
     * Drop-off sends only the id to onSetDropoffStatus.
     */
    private companion object {
        /**
         * The literal "absent" is sent as it stands, so the receiver must accept exactly this
         * string.
         */
        private fun markAbsent(onSetPickupStatus: (String, String) -> Unit, student: RosterStudent) {
            onSetPickupStatus(student.getStudentId(), "absent")
        }

        /**
         * Sends the literal "boarded" with the id, through the same callback as markAbsent.
         */
        private fun markBoarded(onSetPickupStatus: (String, String) -> Unit, student: RosterStudent) {
            onSetPickupStatus(student.getStudentId(), "boarded")
        }

        /**
         * No status string is sent here, because the drop-off callback takes only the student id.
         */
        private fun notifyDropoff(onSetDropoffStatus: (String) -> Unit, student: RosterStudent) {
            onSetDropoffStatus(student.getStudentId())
        }
    }
}
