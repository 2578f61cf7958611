/*
 * Draws one roster student's marker: a column holding the given first name in a small bubble above
 * a round badge. The badge uses success green with a check icon when student.done is true, and
 * brand blue with a house icon otherwise. The name bubble's content is a separate lambda wrapped
 * by v1.g_2.b with its own skip check, so it receives its own composer and changed bits.
 */
package com.elnolin.unified.ui.driver

import c8.b2_2
import c8.mf

import com.elnolin.unified.data.RoundRosterStudent
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.ColorKt

import f2.d0_2

import k1.b8_2
import k1.p8_2
import k1.w4_2

import r2.u0_2

import x0.o_2

import z1.b_2

/**
 * firstName is passed in separately rather than read from student, so the caller decides what text
 * the bubble shows.
 */
class RoundMapStudentItem(
    private val student: RoundRosterStudent,
    private val firstName: String
) : (n1.m_2, Int) -> Unit {
    override fun invoke(composer: n1.m_2, changed: Int) {
        // Masking with 3 keeps the low two bits, and only the value 2 (binary 10) leads to the F()
        // check. When F() returns true, S() is called and nothing is emitted.
        if ((changed and 3) == 2) {
            val skipComposer = composer as n1.q_2
            if (skipComposer.F()) {
                skipComposer.S()
                return
            }
        }
        val horizontalAlignment = b_2.W
        val composerImpl = composer as n1.q_2
        // Column: name bubble on top, done/house badge below
        composerImpl.X(-483455358)
        val columnPolicy = x0.u_2.a(x0.i.c, horizontalAlignment, composerImpl)
        composerImpl.X(-1323940314)
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.o()
        val nodeConstructor = t2.i.b
        val modifier = z1.n_2.M
        val columnMaterializer = u0_2.h(modifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.n(nodeConstructor)
        } else {
            composerImpl.m0()
        }
        val setMeasurePolicy = t2.i.e
        n1.r_2.S(setMeasurePolicy, columnPolicy, composerImpl)
        val setLocals = t2.i.d
        n1.r_2.S(setLocals, columnLocals, composerImpl)
        val setKeyHash = t2.i.f
        if (composerImpl.O || composerImpl.N() != columnKeyHash) {
            h8.c_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        h8.c_2.w(composerImpl, columnMaterializer, composerImpl, 0, 2058660585)
        // bubbleColor is used both as the bubble fill and as the badge icon tint.
        val bubbleShape = d1.e_2.a(8f)
        val bubbleColor = f2.r_2.c
        // The bubble gets 2f of bottom padding, which separates it from the badge below, and it
        // holds only the name label.
        b8_2.a(
            androidx.compose.foundation.layout.a_2.o(modifier, 0.0f, 0.0f, 0.0f, 2f, 7), bubbleShape, bubbleColor, 0L, 0.0f, 3f, null,
            v1.g_2.b(composerImpl, 1792344825, nameLabel@{ labelComposer: n1.m_2, labelChanged: Int ->
                if ((labelChanged and 3) == 2) {
                    val skipLabelComposer = labelComposer as n1.q_2
                    if (skipLabelComposer.F()) {
                        skipLabelComposer.S()
                        return@nameLabel
                    }
                }
                // The label reads firstName from the enclosing instance, so each marker's lambda
                // shows its own student's name.
                p8_2.b(
                    firstName, androidx.compose.foundation.layout.a_2.l(z1.n_2.M, 6f, 2f), ColorKt.getInk(), mf.b(12), g3.t_2.T, 0L, null,
                    0L, 0, false, 1, 0,
                    null,
                    null, labelComposer, 200112, 3072, 122832
                )
            }), composerImpl, 12779910, 88
        )
        // The badge fill and the icon below both switch on the same student.done flag, so color
        // and icon always agree.
        val badgeModifier = androidx.compose.foundation.a_2.b(
            b2_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 26f), d1.e_2.a),
            if (student.done) ColorKt.getSuccessGreen() else ColorKt.getBrandBlue(), d0_2.a
        )
        val contentAlignment = b_2.P
        composerImpl.X(733328855)
        val boxPolicy = o_2.c(contentAlignment, false, composerImpl)
        composerImpl.X(-1323940314)
        val boxKeyHash = composerImpl.P
        val boxLocals = composerImpl.o()
        val boxMaterializer = u0_2.h(badgeModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.n(nodeConstructor)
        } else {
            composerImpl.m0()
        }
        n1.r_2.S(setMeasurePolicy, boxPolicy, composerImpl)
        n1.r_2.S(setLocals, boxLocals, composerImpl)
        if (composerImpl.O || composerImpl.N() != boxKeyHash) {
            h8.c_2.s(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
        }
        h8.c_2.w(composerImpl, boxMaterializer, composerImpl, 0, 2058660585)
        // The check icon marks done students and the house icon marks the rest; it is drawn at 15f
        // inside the 26f badge.
        w4_2.b(
            if (student.done) AppIcons.INSTANCE.getCheck() else AppIcons.INSTANCE.getHouse(), null,
            androidx.compose.foundation.layout.c_2.m(modifier, 15f), bubbleColor, composerImpl, 3504, 0
        )
        h8.c_2.x(composerImpl, false, true, false, false)
        h8.c_2.x(composerImpl, false, true, false, false)
    }
}
