/*
 * Builds the notification section: an outer layout, measured with verticalArrangement and
 * horizontalAlignment, holds a button that passes true with showClearAllConfirm to
 * AttendantNotificationsDialog$lambda$121 when notifications is non-empty, then either one fixed
 * message text for an empty list or an inner list layout with one card per notification. Each card
 * holds an AttendantNotificationsRowContent of its notification and onDelete, so deletes go down
 * to the rows. Both layouts run the same ordered composerImpl steps: X, measure policy, P and o(),
 * a0, n or m0, the r_2.S and key-hash writes, then h8.c_2.w.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.layout.HorizontalAlignElement
import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.ui.theme.ColorKt
import k1.b2_2
import k1.b8_2
import k1.d2_2
import k1.j4_2
import k1.p8_2
import n1.i1
import n1.m_2
import n1.q_2
import n1.r_2
import n1.x0_2
import r2.h0_2
import t2.h_2
import t2.n_2

internal class AttendantNotificationsListContent(
    private val notifications: List<ParentNotification>,
    private val showClearAllConfirm: x0_2,
    private val onDelete: (ParentNotification) -> Unit,
) : (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        val zero = 0
        // When the low two bits of changed equal 2 and F() returns true, S() is called and the
        // body is skipped.
        if ((changed and 3) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.F()) {
                composerImpl.S()
                return
            }
        }
        val composerImpl = composer as q_2
        composerImpl.X(-483455358)
        val verticalArrangement: x0.b_2 = x0.i.c
        val horizontalAlignment: z1.g_2 = z1.b_2.V
        val measurePolicy: h0_2 = x0.u_2.a(verticalArrangement, horizontalAlignment, composerImpl)
        composerImpl.X(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap: i1 = composerImpl.o()
        val nodeFactory: n_2 = t2.i.b
        val modifier: z1.n_2 = z1.n_2.M
        val content: v1.b_2 = r2.u0_2.h(modifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.n(nodeFactory)
        } else {
            composerImpl.m0()
        }
        val setMeasurePolicy: h_2 = t2.i.e
        r_2.S(setMeasurePolicy, measurePolicy, composerImpl)
        val setLocalMap: h_2 = t2.i.d
        r_2.S(setLocalMap, localMap, composerImpl)
        val setCompositeKeyHash: h_2 = t2.i.f
        // compositeKeyHash, read from P before a0, is written through h8.c_2.s only when O is true
        // or N() returns a different value.
        if (composerImpl.O || composerImpl.N() != compositeKeyHash) {
            h8.c_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        h8.c_2.w(composerImpl, content, composerImpl, zero, 2058660585)
        composerImpl.X(-652073964)
        // Clear-all button, shown only when there is something to clear
        if (!notifications.isEmpty()) {
            composerImpl.X(-652071238)
            // A new click lambda is built and given to j0 only when N() yields n1.l_2.a; it
            // captures only showClearAllConfirm, so nothing else is checked.
            var remembered = composerImpl.N()
            if (remembered === n1.l_2.a) {
                remembered = {
                    AttendantScreenKt.`AttendantNotificationsDialog$lambda$121`(showClearAllConfirm, true)
                }
                composerImpl.j0(remembered)
            }
            val onClearAllClick = remembered as () -> Unit
            composerImpl.s(false)
            val endAlignment: z1.g_2 = z1.b_2.X
            j4_2.k(
                onClearAllClick, HorizontalAlignElement(endAlignment), false, null, null, null, null,
                `ComposableSingletons$AttendantScreenKt`.INSTANCE.`getLambda_18$Madrasti_directRelease`(),
                composerImpl, 805306374, 508,
            )
        }
        composerImpl.s(false)
        // isEmpty is tested again: the check above only decides the button, while this one picks
        // exactly one of the message text or the list.
        if (notifications.isEmpty()) {
            composerImpl.X(1261081789)
            val textColor = (composerImpl.l(d2_2.a) as b2_2).s
            p8_2.b(
                "\u0644\u0627 \u062a\u0648\u062c\u062f \u0625\u0634\u0639\u0627\u0631\u0627\u062a \u062d\u062a\u0649 \u0627\u0644\u0622\u0646",
                androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 24f, 1), textColor, 0L, null, 0L, null,
                0L, 0, false, 0, 0, null, null, composerImpl, 54, 0, 131064,
            )
            composerImpl.s(false)
        } else {
            // The list modifier applies c_2.d with 1.0f, then c_2.h with 420f, then d8.y_2.b with
            // the value from d8.y_2.a(composerImpl), in that nesting order.
            composerImpl.X(1261410141)
            // Scrollable list of notification cards
            val scrollModifier: z1.q_2 = d8.y_2.b(
                androidx.compose.foundation.layout.c_2.h(
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0.0f, 420f, 1,
                ),
                d8.y_2.a(composerImpl),
            )
            // spacing feeds both x0.f_2 for itemArrangement and d1.e_2.a for every cardShape, so
            // changing it alters both.
            val spacing = 10f
            val itemArrangement = x0.f_2(spacing)
            composerImpl.X(-483455358)
            val listMeasurePolicy: h0_2 = x0.u_2.a(itemArrangement, horizontalAlignment, composerImpl)
            composerImpl.X(-1323940314)
            val listKeyHash = composerImpl.P
            val listLocalMap: i1 = composerImpl.o()
            val listContent: v1.b_2 = r2.u0_2.h(scrollModifier)
            composerImpl.a0()
            if (composerImpl.O) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.m0()
            }
            r_2.S(setMeasurePolicy, listMeasurePolicy, composerImpl)
            r_2.S(setLocalMap, listLocalMap, composerImpl)
            if (composerImpl.O || composerImpl.N() != listKeyHash) {
                h8.c_2.s(listKeyHash, composerImpl, listKeyHash, setCompositeKeyHash)
            }
            h8.c_2.w(composerImpl, listContent, composerImpl, zero, 2058660585)
            composerImpl.X(-1685965210)
            // One b8_2.a card per notification, in list order, each with cardShape,
            // getNeutralSurfaceAlt() and content from v1.g_2.b wrapping an
            // AttendantNotificationsRowContent of that notification and onDelete.
            for (notification in notifications) {
                val cardShape: d1.d_2 = d1.e_2.a(spacing)
                val neutralSurfaceAlt = ColorKt.getNeutralSurfaceAlt()
                b8_2.a(
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), cardShape, neutralSurfaceAlt, 0L,
                    0.0f, 0.0f, null,
                    v1.g_2.b(composerImpl, -1294833245, AttendantNotificationsRowContent(notification, onDelete)),
                    composerImpl, 12583302, 120,
                )
            }
            h8.c_2.x(composerImpl, false, false, true, false)
            composerImpl.s(false)
            composerImpl.s(false)
        }
        h8.c_2.x(composerImpl, false, true, false, false)
    }
}
