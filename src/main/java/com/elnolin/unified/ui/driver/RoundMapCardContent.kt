/*
 * Draws the driver's round card header as a single row. The row holds a summary column with a
 * caption, the trip or round title and, for rounds only, either a stop counter with a progress bar
 * or a count of finished students. After the column come a connection chip, a refresh button that
 * calls onRefreshStatus, and a speed badge when the live location carries a speed. All inputs
 * arrive through the constructor. The row, the summary column and the badge column are each built
 * with the same sequence of composer calls before their children. The companion's roundProgress
 * supplies the bar's fraction.
 */
package com.elnolin.unified.ui.driver

import android.location.Location

import c8.b2_2
import c8.mf
import c8.se

import com.elnolin.unified.data.DriverRouteInfo
import com.elnolin.unified.data.DriverSpecialTrip
import com.elnolin.unified.data.RoundRosterStudent
import com.elnolin.unified.ui.theme.ColorKt
import com.elnolin.unified.ui.theme.ComponentsKt

import app.widget.n6_2

import f2.d0_2

import k1.j4_2
import k1.p8_2
import k1.r8_2
import k1.s8_2
import k1.v6_2

import kotlin.math.min
import kotlin.math.roundToInt

import n1.v1_2

import r2.u0_2

import x0.r0_2
import x0.s0_2

import z1.b_2

/**
 * Every value the card shows is held as a constructor property. Because the class is a function of
 * a scope, a composer and an Int, an instance can be passed wherever that three-argument content
 * function is expected, and it draws only from these properties.
 */
class RoundMapCardContent(
    private val onRefreshStatus: () -> Unit,
    private val liveLocation: Location?,
    private val state: ShiftState.OnShift,
    private val specialTrip: DriverSpecialTrip?,
    private val roundLabel: String?,
    private val roundRoute: DriverRouteInfo?,
    private val activeRoundRoster: List<RoundRosterStudent>
) : (x0.v_2, n1.m_2, Int) -> Unit {
    override fun invoke(scope: x0.v_2, composer: n1.m_2, changed: Int) {
        // 0x11 is 17, so this test holds only when bit 4 is set and bit 0 is clear (for example
        // changed = 16). In that case, if F() returns true, S() is called and nothing is drawn on
        // this call.
        if ((changed and 0x11) == 16) {
            val skipComposer = composer as n1.q_2
            if (skipComposer.F()) {
                skipComposer.S()
                return
            }
        }
        val verticalAlignment = b_2.T
        val info = roundRoute
        val composerImpl = composer as n1.q_2
        // Row: trip summary column, connection chip, refresh button and speed badge
        composerImpl.X(693286680)
        val rowPolicy = r0_2.a(x0.i.a, verticalAlignment, composerImpl)
        composerImpl.X(-1323940314)
        val rowKeyHash = composerImpl.P
        val rowLocals = composerImpl.o()
        val nodeConstructor = t2.i.b
        val modifier = z1.n_2.M
        val rowMaterializer = u0_2.h(modifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.n(nodeConstructor)
        } else {
            composerImpl.m0()
        }
        val setMeasurePolicy = t2.i.e
        n1.r_2.S(setMeasurePolicy, rowPolicy, composerImpl)
        val setLocals = t2.i.d
        n1.r_2.S(setLocals, rowLocals, composerImpl)
        val setKeyHash = t2.i.f
        // The key hash is written when O is true or when N() returns something other than
        // rowKeyHash; otherwise the write is skipped.
        if (composerImpl.O || composerImpl.N() != rowKeyHash) {
            h8.c_2.s(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        rowMaterializer.invoke(v1_2(composerImpl), composerImpl, 0)
        composerImpl.X(2058660585)
        // The summary column takes weightModifier, while the chip, button and badge after it use
        // sizes or padding of their own.
        val weightModifier = s0_2.a()
        composerImpl.X(-483455358)
        val columnPolicy = x0.u_2.a(x0.i.c, b_2.V, composerImpl)
        composerImpl.X(-1323940314)
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.o()
        val columnMaterializer = u0_2.h(weightModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.n(nodeConstructor)
        } else {
            composerImpl.m0()
        }
        n1.r_2.S(setMeasurePolicy, columnPolicy, composerImpl)
        n1.r_2.S(setLocals, columnLocals, composerImpl)
        if (composerImpl.O || composerImpl.N() != columnKeyHash) {
            h8.c_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        h8.c_2.w(composerImpl, columnMaterializer, composerImpl, 0, 2058660585)
        // The caption depends only on whether state.specialTripId is set, not on whether
        // specialTrip itself was loaded.
        val text = if (state.specialTripId != null) "رحلة خاصة" else "الجولة الحالية"
        val localTypography = s8_2.a
        val captionStyle = (composerImpl.l(localTypography) as r8_2).l
        p8_2.b(
            text, null, ColorKt.getTextSecondary(), 0L,
            null, 0L, null, 0L, 0, false, 0, 0,
            null,
            captionStyle, composerImpl, 384, 0, 65530
        )
        // Special trips use specialTrip's label and fall back to the fixed special-trip text when
        // specialTrip is null. Rounds use roundLabel, or a fixed open-round text when it is null.
        val str = if (state.specialTripId != null) specialTrip?.label ?: "رحلة خاصة" else roundLabel ?: "جولة مفتوحة"
        val titleStyle = (composerImpl.l(localTypography) as r8_2).h
        p8_2.b(
            str, null, ColorKt.getInk(), 0L,
            null, 0L, null, 0L, 2, false, 1,
            0, null, titleStyle, composerImpl, 384, 3120, 55290
        )
        // There are three mutually exclusive branches: a route with at least one stop, else a
        // non-empty roster, else nothing. Any special trip lands in the last branch. The stopCount
        // > 0 check here is also what keeps roundProgress from dividing by zero.
        if (state.specialTripId == null && info != null && info.stopCount > 0) {
            composerImpl.X(-1324793172)
            // The stop shown is the next one, capped at the total. doneCount 2 with stopCount 5
            // gives stop 3 of 5, while doneCount 5 gives min(6, 5) = 5, so the text never reads 6
            // of 5.
            val stopText = "محطة ${min(info.doneCount + 1, info.stopCount)} من ${info.stopCount}"
            val stopStyle = (composerImpl.l(localTypography) as r8_2).l
            p8_2.b(
                stopText, null, ColorKt.getTextSecondary(), 0L,
                null, 0L, null, 0L, 0, false, 0, 0,
                null, stopStyle, composerImpl, 384, 0, 65530
            )
            composerImpl.X(1758390828)
            // The extra traffic line appears only when the route reports liveTraffic.
            if (info.liveTraffic) {
                p8_2.b(
                    "مسار اليوم بزحمة الطريق", null, ColorKt.getTextSecondary(), mf.b(11),
                    null, 0L, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, 3462, 0, 131058
                )
            }
            composerImpl.s(false)
            val barHeight = 4f
            // The same 4f barHeight sets both the height of the element above the bar and the
            // bar's own height.
            n6_2.a(composerImpl, androidx.compose.foundation.layout.c_2.f(modifier, barHeight))
            // Remembered progress provider, recreated when the route changes
            composerImpl.X(1758401580)
            // progressProvider is stored and returned by N() on later calls. A new lambda replaces
            // it when routeChanged is true or when N() returns the n1.l_2.a marker.
            val routeChanged = composerImpl.i(info)
            var progressProvider = composerImpl.N()
            if (routeChanged || progressProvider == n1.l_2.a) {
                // The lambda defers the division to roundProgress, so the fraction is computed
                // when the bar reads it rather than here.
                progressProvider = { roundProgress(info) }
                composerImpl.j0(progressProvider)
            }
            @Suppress("UNCHECKED_CAST")
            val progress = progressProvider as () -> Float
            composerImpl.s(false)
            // The bar spans the full width at height barHeight and is clipped to the 2f shape. It
            // is drawn in brand blue over the neutral track and takes its fraction from progress.
            v6_2.b(
                progress,
                b2_2.a(
                    androidx.compose.foundation.layout.c_2.f(
                        androidx.compose.foundation.layout.c_2.d(modifier, 1.0f),
                        barHeight
                    ), d1.e_2.a(2f)
                ),
                ColorKt.getBrandBlue(), ColorKt.getNeutralTrack(), composerImpl, 3456, 16
            )
            composerImpl.s(false)
        } else if (state.specialTripId == null && !activeRoundRoster.isEmpty()) {
            composerImpl.X(-1323676645)
            val doneCount = activeRoundRoster.count { it.done }
            val progressText = "تمّ $doneCount من ${activeRoundRoster.size} طالباً"
            val progressStyle = (composerImpl.l(s8_2.a) as r8_2).l
            p8_2.b(
                progressText, null, ColorKt.getTextSecondary(),
                0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, progressStyle, composerImpl, 384, 0, 65530
            )
            composerImpl.s(false)
        } else {
            // Special trips, and rounds with neither stops nor roster entries, show nothing under
            // the title.
            composerImpl.X(-1323423902)
            composerImpl.s(false)
        }
        composerImpl.s(false)
        composerImpl.s(true)
        composerImpl.s(false)
        composerImpl.s(false)
        val successGreenTint = ColorKt.getSuccessGreenTint()
        val chipBorderColor = d0_2.b(4279657780L)
        val successGreen = ColorKt.getSuccessGreen()
        // The chip is drawn on every call with the same fixed label and green colors; none of the
        // constructor values affect it.
        ComponentsKt.StatusChip_YiRMAXg(
            "متصل", successGreenTint,
            chipBorderColor, f2.r_2(successGreen), null,
            composerImpl, 3510, 16
        )
        val gap = 6f
        n6_2.a(composerImpl, androidx.compose.foundation.layout.c_2.p(modifier, gap))
        val cornerRadius = 10f
        // The 38f button is clipped with the same 10f cornerRadius that is later passed into the
        // speed badge modifier.
        val buttonModifier = b2_2.a(
            androidx.compose.foundation.layout.c_2.m(modifier, 38f), d1.e_2.a(cornerRadius)
        )
        val brandBlueTint = ColorKt.getBrandBlueTint()
        val rectangleShape = d0_2.a
        // Tapping the button calls onRefreshStatus directly; its icon comes from the shared
        // lambda-19 content.
        j4_2.e(
            onRefreshStatus, androidx.compose.foundation.a_2.b(
                buttonModifier, brandBlueTint, rectangleShape
            ), false, null, null,
            `ComposableSingletons$DriverScreenKt`.`lambda-19`, composerImpl, 196608, 28
        )
        // Speed in km/h, only when the fix carries a speed
        val movingLocation = if (liveLocation?.hasSpeed() == true) liveLocation else null
        // Location speed is in metres per second, so multiplying by 3.6 gives km/h. For example,
        // 10 m/s becomes 36, and 4.2 m/s becomes 15.12, which rounds to 15. A fix without a speed
        // leaves speedKmh null.
        val speedKmh = if (movingLocation != null) (movingLocation.speed * 3.6f).roundToInt() else null
        composerImpl.X(1905276939)
        // A stationary fix that still reports a speed shows a badge reading 0; only a missing
        // speed hides the badge.
        if (speedKmh != null) {
            n6_2.a(composerImpl, androidx.compose.foundation.layout.c_2.p(modifier, gap))
            val badgeModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.b(
                    b2_2.a(modifier, d1.e_2.a(14f)), ColorKt.getNeutralTrack(),
                    rectangleShape
                ), cornerRadius, 4f
            )
            val badgeAlignment = b_2.W
            composerImpl.X(-483455358)
            val badgePolicy = x0.u_2.a(x0.i.c, badgeAlignment, composerImpl)
            composerImpl.X(-1323940314)
            val badgeKeyHash = composerImpl.P
            val badgeLocals = composerImpl.o()
            val badgeConstructor = t2.i.b
            val badgeMaterializer = u0_2.h(badgeModifier)
            composerImpl.a0()
            if (composerImpl.O) {
                composerImpl.n(badgeConstructor)
            } else {
                composerImpl.m0()
            }
            n1.r_2.S(t2.i.e, badgePolicy, composerImpl)
            n1.r_2.S(t2.i.d, badgeLocals, composerImpl)
            val setBadgeKeyHash = t2.i.f
            if (composerImpl.O || composerImpl.N() != badgeKeyHash) {
                h8.c_2.s(badgeKeyHash, composerImpl, badgeKeyHash, setBadgeKeyHash)
            }
            h8.c_2.w(composerImpl, badgeMaterializer, composerImpl, 0, 2058660585)
            val speedText = speedKmh.toString()
            val fontWeight = g3.t_2.T
            val speedSize = mf.b(18)
            // The number is drawn larger and in weight g3.t_2.T, above a smaller unit label in the
            // secondary text color.
            p8_2.b(
                speedText, null, ColorKt.getInk(), speedSize, fontWeight, 0L,
                null, 0L, 0, false, 0,
                0, null, null, composerImpl, 200064, 0, 131026
            )
            val unitSize = mf.b(10)
            p8_2.b(
                "كم/س", null, ColorKt.getTextSecondary(), unitSize, null,
                0L, null, 0L, 0, false, 0, 0,
                null, null, composerImpl, 3462, 0, 131058
            )
            h8.c_2.x(composerImpl, false, true, false, false)
        }
        h8.c_2.x(composerImpl, false, false, true, false)
        composerImpl.s(false)
    }

    companion object {
        /**
         * The ratio of finished stops to all stops is passed to se.b with bounds 0 and 1, so 3
         * done of 4 gives 0.75. With stopCount 0 the float division yields NaN or infinity instead
         * of throwing, so callers must ensure stopCount > 0, as the single call above does.
         */
        fun roundProgress(info: DriverRouteInfo): Float =
            se.b(info.doneCount.toFloat() / info.stopCount, 0.0f, 1.0f)
    }
}
