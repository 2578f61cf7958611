/*
 * Both rows depend on dropoffPhase. In dropoff the ring splits dropped, awaiting dropoff and
 * absent and shows dropped against boarded. In pickup it splits boarded and absent and shows
 * boarded plus absent against the roster size. The counts are used as given, and nothing here
 * checks that they add up to roster.size. The ring row is not ended before the tiles row starts,
 * and the two h8.c_2.x calls at the end, one per row setup sequence, close them together.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.RosterStudent
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueDark
import com.elnolin.unified.ui.theme.BrandBlueSoft
import com.elnolin.unified.ui.theme.DangerRed
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.NeutralChip
import com.elnolin.unified.ui.theme.StatTile
import com.elnolin.unified.ui.theme.SuccessGreen
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import app.widget.n6_2
import n1.r_2
import x0.s0_2

/**
 * The AppCard content block with progress ring + stat tiles.
 */
internal class RoundAttendanceStatsContent(
    private val dropoffPhase: Boolean,
    private val droppedCount: Int,
    private val boardedAwaitingDropoff: Int,
    private val absentCount: Int,
    private val roster: List<RosterStudent>,
    private val boardedCount: Int,
    private val pickupRemaining: Int
) : ec.f_2 {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        invoke(o as x0.v_2, o1 as n1.m_2, (o2 as Number).toInt())
        return rb.m_2.a
    }

    fun invoke(
        AppCard: x0.v_2,
        m: n1.m_2,
        i2: Int
    ) {
        // Same skip test as the dropdown: i2 = 16 with q.F() true returns early, and any i2 with
        // bit 0 set renders.
        if ((i2 and 0x11) == 16) {
            val q = m as n1.q_2
            if (q.F()) {
                q.S()
                return
            }
        }
        // Constructor values are copied into locals once, and both branches below read only these
        // copies.
        val centerVertically = z1.b_2.T
        val dropoff = dropoffPhase
        val dropped = droppedCount
        val awaitingDropoff = boardedAwaitingDropoff
        val absent = absentCount
        val students = roster
        val boarded = boardedCount
        val remaining = pickupRemaining
        val q = m as n1.q_2
        // Row holding the progress ring
        q.X(693286680)
        // The ring row's policy pairs x0.i.a with vertical centring, while the tiles row below
        // uses 8f spacing and z1.b_2.S.
        val rowPolicy = x0.r0_2.a(x0.i.a, centerVertically, q)
        q.X(-1323940314)
        val compositeKey = q.P
        val localMap = q.o()
        val nodeFactory = t2.i.b
        val modifier = z1.n_2.M
        val content = r2.u0_2.h(modifier)
        q.a0()
        if (q.O) {
            q.n(nodeFactory)
        } else {
            q.m0()
        }
        val setMeasurePolicy = t2.i.e
        r_2.S(setMeasurePolicy, rowPolicy, q)
        val setLocalMap = t2.i.d
        r_2.S(setLocalMap, localMap, q)
        val setCompositeKey = t2.i.f
        // The key is pushed through h8.c_2.s only when q.O is true or q.N() differs from it, so an
        // unchanged key skips the call.
        if (q.O || q.N() != compositeKey) {
            h8.c_2.s(compositeKey, q, compositeKey, setCompositeKey)
        }
        h8.c_2.w(q, content, q, 0, 2058660585)
        // Example: dropped 5, awaitingDropoff 3, absent 2, boarded 8 and 12 students give segments
        // 5/3/2 against a total of 12, with the texts "5" and "8".
        if (dropoff) {
            q.X(-150872433)
            val segments = sb.m_2.g(
                rb.g_2(dropped, SuccessGreen),
                rb.g_2(awaitingDropoff, BrandBlue),
                rb.g_2(absent, DangerRed)
            )
            ProgressRing(
                segments,
                students.size,
                dropped.toString(),
                boarded.toString(),
                "نزلوا",
                q,
                24576
            )
            q.s(false)
        } else {
            // Example: boarded 7, absent 2 and 12 students give segments 7/2 against 12, with the
            // text "9" over "12".
            q.X(-150534781)
            val segments = sb.m_2.g(
                rb.g_2(boarded, SuccessGreen),
                rb.g_2(absent, DangerRed)
            )
            ProgressRing(
                segments,
                students.size,
                (boarded + absent).toString(),
                students.size.toString(),
                "\u0645\u064f\u0633\u062c\u064e\u0651\u0644",
                q,
                24576
            )
            q.s(false)
        }
        // Sits between the ring and the tiles, using a modifier built from the base modifier with
        // 16f.
        n6_2.a(
            q,
            androidx.compose.foundation.layout.c_2.p(modifier, 16f)
        )
        // Row of stat tiles
        val rowModifier = s0_2.a()
        val spacing = x0.f_2(8f)
        q.X(693286680)
        val tilesPolicy = x0.r0_2.a(spacing, z1.b_2.S, q)
        q.X(-1323940314)
        val tilesKey = q.P
        val tilesLocalMap = q.o()
        val tilesContent = r2.u0_2.h(rowModifier)
        q.a0()
        if (q.O) {
            q.n(nodeFactory)
        } else {
            q.m0()
        }
        r_2.S(setMeasurePolicy, tilesPolicy, q)
        r_2.S(setLocalMap, tilesLocalMap, q)
        if (q.O || q.N() != tilesKey) {
            h8.c_2.s(tilesKey, q, tilesKey, setCompositeKey)
        }
        h8.c_2.w(q, tilesContent, q, 0, 2058660585)
        // Dropoff tiles show dropped, awaitingDropoff and absent, while pickup tiles show boarded,
        // absent and remaining, so pickupRemaining is read only in the pickup branch.
        if (dropoff) {
            q.X(1070008230)
            // Every tile receives its own s0_2.a() modifier and the same 28080 flags, and the two
            // branches differ only in the values and colours they pass.
            StatTile(
                dropped.toString(),
                "نزل",
                SuccessGreenTint,
                SuccessGreenDark,
                f2.d0_2.b(4279657780L),
                s0_2.a(),
                q,
                28080,
                0
            )
            StatTile(
                awaitingDropoff.toString(),
                "في الباص",
                BrandBlueSoft,
                BrandBlue,
                BrandBlueDark,
                s0_2.a(),
                q,
                28080,
                0
            )
            StatTile(
                absent.toString(),
                "غائب",
                DangerRedTint,
                DangerRedDark,
                f2.d0_2.b(4288224027L),
                s0_2.a(),
                q,
                28080,
                0
            )
            q.s(false)
        } else {
            q.X(1070483367)
            StatTile(
                boarded.toString(),
                "صعد",
                SuccessGreenTint,
                SuccessGreenDark,
                f2.d0_2.b(4279657780L),
                s0_2.a(),
                q,
                28080,
                0
            )
            StatTile(
                absent.toString(),
                "غائب",
                DangerRedTint,
                DangerRedDark,
                f2.d0_2.b(4288224027L),
                s0_2.a(),
                q,
                28080,
                0
            )
            StatTile(
                remaining.toString(),
                "باقي",
                NeutralChip,
                f2.d0_2.b(4281811281L),
                f2.d0_2.b(4283127139L),
                s0_2.a(),
                q,
                28080,
                0
            )
            q.s(false)
        }
        // Two identical calls, one for each row setup sequence above, and both run after either
        // branch.
        h8.c_2.x(q, false, true, false, false)
        h8.c_2.x(q, false, true, false, false)
    }
}
