/*
 * Lays out one notification as a row. The row holds an IconTile with the given icon, background
 * and tint, then a column with title, body, spacer and formatted creation time, then a delete
 * button. The delete button passes the notification's id to onDelete. The row and the column
 * nested in it run the same call sequence: X, a0, then n or m0, two r_2.S calls, an optional
 * h8.c_2.s, and h8.c_2.w. The first h8.c_2.x follows the column's texts and the second follows the
 * delete button.
 */
package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.ui.theme.ComponentsKt
import com.elnolin.unified.ui.theme.ink
import com.elnolin.unified.ui.theme.textSecondary
import app.widget.n6_2
import k1.j4_2
import k1.p8_2
import k1.r8_2
import k1.s8_2
import n1.r_2
import r2.u0_2
import x0.i
import x0.r0_2
import x0.u_2
import x0.v_2

internal class NotificationItemSlot(
    private val icon: j2.f_2,
    private val bg: Long,
    private val tint: Long,
    private val onDelete: (String) -> Unit,
    private val notification: ParentNotification
) : (v_2, n1.m_2, Int) -> Unit {
    override fun invoke(scope: v_2, composerAny: n1.m_2, flags: Int) {
        if ((flags and 0x11) == 0x10 && (composerAny as n1.q_2).F()) {
            composerAny.S()
            return
        }
        val verticalAlignment = z1.b_2.S
        val iconVector = icon
        val background = bg
        val tintColor = tint
        val onDeleteAction = onDelete
        val parentNotification = notification
        val composer = composerAny as n1.q_2
        composer.X(693286680)
        val rowPolicy = r0_2.a(i.a, verticalAlignment, composer)
        composer.X(-1323940314)
        val rowKeyHash = composer.P
        val rowLocals = composer.o()
        val nodeFactory = t2.i.b
        val modifier = z1.n_2.M
        val rowContent = u0_2.h(modifier)
        composer.a0()
        // composer.O chooses between n(nodeFactory) and m0(). The column below makes the same
        // choice.
        if (composer.O) {
            composer.n(nodeFactory)
        } else {
            composer.m0()
        }
        r_2.S(t2.i.e, rowPolicy, composer)
        r_2.S(t2.i.d, rowLocals, composer)
        // h8.c_2.s runs when composer.O is true or N() differs from rowKeyHash, which was read
        // from composer.P before the row began.
        if (composer.O || composer.N() != rowKeyHash) {
            h8.c_2.s(rowKeyHash, composer, rowKeyHash, t2.i.f)
        }
        h8.c_2.w(composer, rowContent, composer, 0, 2058660585)
        ComponentsKt.IconTile_qVRk3xM(iconVector, background, tintColor, null, 0.0f, 0.0f, 0.0f, composer, 0, 120)
        // This is emitted after the IconTile inside the row, so the text column follows the tile.
        val columnModifier = a0.e_2.r(modifier, 12, composer, -483455358)
        val columnPolicy = u_2.a(i.c, z1.b_2.V, composer)
        composer.X(-1323940314)
        val columnKeyHash = composer.P
        val columnLocals = composer.o()
        val columnContent = u0_2.h(columnModifier)
        composer.a0()
        if (composer.O) {
            composer.n(nodeFactory)
        } else {
            composer.m0()
        }
        r_2.S(t2.i.e, columnPolicy, composer)
        r_2.S(t2.i.d, columnLocals, composer)
        if (composer.O || composer.N() != columnKeyHash) {
            h8.c_2.s(columnKeyHash, composer, columnKeyHash, t2.i.f)
        }
        h8.c_2.w(composer, columnContent, composer, 0, 2058660585)
        val title = parentNotification.title
        val typographyLocal = s8_2.a
        // The title uses ink and typography field i. The body and time below use fields k and o of
        // the same r8_2 read through typographyLocal.
        p8_2.b(
            title, null, ink, 0L, null, 0L, null,
            0L, 0, false, 0, 0, null,
            (composer.l(typographyLocal) as r8_2).i, composer, 384, 0, 65530
        )
        p8_2.b(
            parentNotification.body,
            null,
            f2.d0_2.b(4281811281L),
            0L,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            (composer.l(typographyLocal) as r8_2).k,
            composer,
            384,
            0,
            65530
        )
        n6_2.a(composer, androidx.compose.foundation.layout.c_2.f(modifier, 4))
        // createdAt is passed through formatNotifTime, and its result is shown as returned.
        p8_2.b(
            formatNotifTime(parentNotification.createdAt),
            null,
            textSecondary,
            0L,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            (composer.l(typographyLocal) as r8_2).o,
            composer,
            384,
            0,
            65530
        )
        h8.c_2.x(composer, false, true, false, false)
        composer.X(-543678856)
        // Both callback and notification are compared, because the handler captures the
        // notification's id. A change in either rebuilds the handler; otherwise the handler from
        // N() is reused.
        val changed = composer.g(onDeleteAction) or composer.g(parentNotification)
        var obj = composer.N()
        if (changed || obj == n1.l_2.a) {
            obj = {
                onDeleteAction.invoke(parentNotification.id)
            }
            composer.j0(obj)
        }
        composer.s(false)
        // The delete button uses a modifier built from the base and 36, with lambda_9 as content.
        // Tapping it hands only the id string to onDelete.
        j4_2.e(
            obj as () -> Unit,
            androidx.compose.foundation.layout.c_2.m(modifier, 36),
            false,
            null,
            null,
            `ComposableSingletons$ParentScreenKt`.lambda_9,
            composer,
            196656,
            28
        )
        h8.c_2.x(composer, false, true, false, false)
    }
}
