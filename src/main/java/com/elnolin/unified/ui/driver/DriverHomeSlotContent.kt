/*
 * Builds the shift card's content as one column, and which branch it takes depends on whether
 * onShift is null. When off shift, it shows the icon tile, a title, an optional vehicle line and a
 * button that calls onStartShift directly. When on shift, it adds a row with a pulsing dot and
 * status text, an end button controlled by endLocked, then either a finished-rounds banner or a
 * start-round button, and a progress line. The click and layer lambdas are stored in the composer
 * and rebuilt only when their keys change. startFirstRound and graphicsLayerPulse later run from
 * those stored lambdas, using the values captured when each lambda was built.
 */
package com.elnolin.unified.ui.driver

import com.elnolin.unified.data.MyRoundEntry
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.ColorKt
import com.elnolin.unified.ui.theme.ComponentsKt
import app.widget.n6_2
import f2.d0_2
import f2.f0_2
import k1.p8_2
import k1.r8_2
import k1.s8_2
import n1.k2_2
import n1.x0_2
import r2.u0_2
import x0.o_2
import x0.r0_2
import z1.b_2
import c8.b2_2

/**
 * Content of the shift card on the driver home screen: a start button while off
 * shift; while on shift the live status, the end button and the round controls.
 */
internal class DriverHomeSlotContent(
    private val onShift: ShiftState.OnShift?,
    private val vehicleId: String?,
    private val onStartShift: () -> Unit,
    private val endLocked: Boolean,
    private val onEndShift: () -> Unit,
    private val availableRounds: List<MyRoundEntry>,
    private val myRounds: List<MyRoundEntry>,
    private val selectedRoundCode: String?,
    private val onSelectRoundCode: (String) -> Unit,
    private val doneCount: Int,
    private val pulse: k2_2,
    private val showRoundPicker: x0_2,
) : (x0.v_2, n1.m_2, Int) -> Unit {

    override fun invoke(scope: x0.v_2, composer: n1.m_2, changed: Int) {
        // Only when changed masked with 0x11 equals exactly 16 is F() consulted, and if it returns
        // true, S() runs and nothing below is built. For example, changed 0x10 passes this mask
        // test, while 0x11 gives 17 and always goes on to build the content.
        if ((changed and 0x11) == 16) {
            val skipComposer = composer as n1.q_2
            if (skipComposer.F()) {
                skipComposer.S()
                return
            }
        }
        val modifier = z1.n_2.M
        val fillWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
        val horizontal = b_2.W
        // The same 10f value sets the gap between column items and the size of the dot box in the
        // status row, so changing it changes both.
        val spacing = 10f
        val arrangement = x0.f_2(spacing)
        // Read once here, so the icon tile colours and the branch choice below all test the same
        // value.
        val shift = onShift
        val composerImpl = composer as n1.q_2

        // Column
        composerImpl.X(-483455358)
        // The column's policy combines the 10f arrangement with the horizontal alignment, and the
        // two S calls below set it on the node together with columnLocals.
        val columnPolicy = x0.u_2.a(arrangement, horizontal, composerImpl)
        composerImpl.X(-1323940314)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.o()
        val nodeFactory = t2.i.b
        val columnContent = u0_2.h(fillWidth)
        composerImpl.a0()
        // When O is true, a node is created through nodeFactory; otherwise m0() is called. The row
        // and the box below repeat this same sequence with their own policies.
        if (composerImpl.O) {
            composerImpl.n(nodeFactory)
        } else {
            composerImpl.m0()
        }
        val setMeasurePolicy = t2.i.e
        n1.r_2.S(setMeasurePolicy, columnPolicy, composerImpl)
        val setLocals = t2.i.d
        n1.r_2.S(setLocals, columnLocals, composerImpl)
        val setHash = t2.i.f
        // The hash is written again only when O is true or N() differs from the columnHash read
        // before the node was set up.
        if (composerImpl.O || composerImpl.N() != columnHash) {
            h8.c_2.s(columnHash, composerImpl, columnHash, setHash)
        }
        h8.c_2.w(composerImpl, columnContent, composerImpl, 0, 2058660585)
        val icons = AppIcons.INSTANCE
        // The tile colours follow shift: success-green tint and dark green while on shift,
        // brand-blue tint and brand blue while off.
        ComponentsKt.IconTile_qVRk3xM(
            icons.getBus(),
            if (shift != null) ColorKt.getSuccessGreenTint() else ColorKt.getBrandBlueTint(),
            if (shift != null) ColorKt.getSuccessGreenDark() else ColorKt.getBrandBlue(),
            null, 64f, 32f, 20f, composerImpl, 1794048, 8,
        )
        // Off-shift branch, opened with group key 71364361 and closed by the s(false) after the
        // start button.
        if (shift == null) {
            composerImpl.X(71364361)
            val typographyLocal = s8_2.a
            val titleStyle = (composerImpl.l(typographyLocal) as r8_2).g
            p8_2.b(
                "\u062c\u0627\u0647\u0632 \u0644\u0628\u062f\u0621 \u0627\u0644\u062f\u0648\u0627\u0645", null,
                ColorKt.getInk(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composerImpl, 390, 0, 65530,
            )
            composerImpl.X(972137683)
            // When vehicleId is null, the vehicle line is left out and its inner group stays
            // empty; the start button still follows.
            if (vehicleId != null) {
                val vehicleLine = "\u0631\u0642\u0645 \u0627\u0644\u0645\u0631\u0643\u0628\u0629: " + vehicleId
                val bodyStyle = (composerImpl.l(typographyLocal) as r8_2).k
                p8_2.b(
                    vehicleLine, null, ColorKt.getTextSecondary(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    bodyStyle, composerImpl, 384, 0, 65530,
                )
            }
            composerImpl.s(false)
            ComponentsKt.AppButton_hLEypxk(
                "\u0628\u062f\u0621 \u0627\u0644\u062f\u0648\u0627\u0645", onStartShift,
                androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0.0f, 6f, 0.0f, 0.0f, 13,
                ),
                icons.getPlay(), false, false, 0L, 0L, 58f, 17f, composerImpl, 905970054, 240,
            )
            composerImpl.s(false)
        } else {
            // On-shift branch, in this order: status title, live row, end button, round controls,
            // then progress text.
            composerImpl.X(71847992)
            val typographyLocal = s8_2.a
            val titleStyle = (composerImpl.l(typographyLocal) as r8_2).g
            p8_2.b(
                "\u0627\u0644\u062f\u0648\u0627\u0645 \u0634\u063a\u0651\u0627\u0644", null, ColorKt.getInk(), 0L,
                null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composerImpl, 390, 0, 65530,
            )

            // Row with the live indicator
            val vertical = b_2.T
            composerImpl.X(693286680)
            // The row policy uses x0.i.a with the vertical alignment, and its node setup reuses
            // the column's nodeFactory and setters.
            val rowPolicy = r0_2.a(x0.i.a, vertical, composerImpl)
            composerImpl.X(-1323940314)
            val rowHash = composerImpl.P
            val rowLocals = composerImpl.o()
            val rowContent = u0_2.h(modifier)
            composerImpl.a0()
            if (composerImpl.O) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.m0()
            }
            n1.r_2.S(setMeasurePolicy, rowPolicy, composerImpl)
            n1.r_2.S(setLocals, rowLocals, composerImpl)
            if (composerImpl.O || composerImpl.N() != rowHash) {
                h8.c_2.s(rowHash, composerImpl, rowHash, setHash)
            }
            h8.c_2.w(composerImpl, rowContent, composerImpl, 0, 2058660585)

            // Box holding the pulsing ring and the dot
            val dotBoxModifier = androidx.compose.foundation.layout.c_2.m(modifier, spacing)
            val center = b_2.P
            composerImpl.X(733328855)
            val boxPolicy = o_2.c(center, false, composerImpl)
            composerImpl.X(-1323940314)
            val boxHash = composerImpl.P
            val boxLocals = composerImpl.o()
            val boxContent = u0_2.h(dotBoxModifier)
            composerImpl.a0()
            if (composerImpl.O) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.m0()
            }
            n1.r_2.S(setMeasurePolicy, boxPolicy, composerImpl)
            n1.r_2.S(setLocals, boxLocals, composerImpl)
            if (composerImpl.O || composerImpl.N() != boxHash) {
                h8.c_2.s(boxHash, composerImpl, boxHash, setHash)
            }
            h8.c_2.w(composerImpl, boxContent, composerImpl, 0, 2058660585)
            // Both dots use dotSize, so the pulsing copy and the static dot share one base size
            // inside the centred box.
            val dotSize = 9f
            val dotModifier = androidx.compose.foundation.layout.c_2.m(modifier, dotSize)
            composerImpl.X(497808501)
            // The layer lambda is rebuilt and stored with j0 only when g(pulse) is true or N()
            // still returns n1.l_2.a; otherwise the stored lambda is reused.
            val pulseChanged = composerImpl.g(pulse)
            var layerBlock = composerImpl.N()
            val empty = n1.l_2.a
            if (pulseChanged || layerBlock == empty) {
                layerBlock = { layer: f2.w -> graphicsLayerPulse(pulse, layer) }
                composerImpl.j0(layerBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val pulseLayer = layerBlock as (f2.w) -> Unit
            composerImpl.s(false)
            // pulseLayer is attached to dotModifier first, and the circle clip and green fill are
            // added after it in the chain.
            val pulsingDot = androidx.compose.ui.graphics.a_2.a(dotModifier, pulseLayer)
            val circle = d1.e_2.a
            val clippedPulse = b2_2.a(pulsingDot, circle)
            val successGreen = ColorKt.getSuccessGreen()
            val rectangle = d0_2.a
            // The pulsing copy is emitted first and the plain dot second; both are green and
            // clipped with circle, but only the first carries pulseLayer.
            o_2.a(androidx.compose.foundation.a_2.b(clippedPulse, successGreen, rectangle), composerImpl, 0)
            o_2.a(
                androidx.compose.foundation.a_2.b(
                    b2_2.a(androidx.compose.foundation.layout.c_2.m(modifier, dotSize), circle),
                    ColorKt.getSuccessGreen(), rectangle,
                ),
                composerImpl, 0,
            )
            composerImpl.s(false)
            composerImpl.s(true)
            composerImpl.s(false)
            composerImpl.s(false)
            // n6_2.a receives an 8f modifier from c_2.p and sits between the dot box and the
            // status text.
            n6_2.a(composerImpl, androidx.compose.foundation.layout.c_2.p(modifier, 8f))
            val labelStyle = (composerImpl.l(typographyLocal) as r8_2).m
            p8_2.b(
                "\u0645\u062a\u0635\u0644 \u0645\u0639 \u0627\u0644\u0646\u0638\u0627\u0645", null,
                ColorKt.getSuccessGreenDark(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composerImpl,
                390, 0, 65530,
            )
            h8.c_2.x(composerImpl, false, true, false, false)

            // endLocked picks the longer label and is also passed negated as the button's sixth
            // argument, so the label and that argument always change together.
            val endLabel = if (endLocked)
                "\u0625\u0646\u0647\u0627\u0621 \u0627\u0644\u062f\u0648\u0627\u0645 (\u0644\u062d\u0638\u0627\u062a\u2026)"
            else
                "\u0625\u0646\u0647\u0627\u0621 \u0627\u0644\u062f\u0648\u0627\u0645"
            ComponentsKt.AppOutlineButton_DRfHaG0(
                endLabel, onEndShift,
                androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0.0f, 6f, 0.0f, 0.0f, 13,
                ),
                icons.getStop(), null, !endLocked, ColorKt.getDangerRed(), ColorKt.getDangerRedDark(),
                52f, 16f, composerImpl, 920125824, 16,
            )
            // The banner shows only when availableRounds is empty and myRounds is not. With both
            // lists empty, for example, the else branch runs and the start-round button still
            // appears.
            if (availableRounds.isEmpty() && !myRounds.isEmpty()) {
                composerImpl.X(73050141)
                ComponentsKt.AppBanner_Y0xEhic(
                    "\u0627\u0646\u062a\u0647\u062a \u062c\u0645\u064a\u0639 \u062c\u0648\u0644\u0627\u062a\u0643 \u0627\u0644\u064a\u0648\u0645",
                    icons.getCircleCheck(), ColorKt.getSuccessGreenTint(), ColorKt.getSuccessGreenDark(), null,
                    null, composerImpl, 3462, 48,
                )
                composerImpl.s(false)
            } else {
                composerImpl.X(73216270)
                composerImpl.X(972196663)
                // The keys are selectedRoundCode, availableRounds and onSelectRoundCode.
                // showRoundPicker is not a key, so a stored lambda keeps the showRoundPicker it
                // captured until a key changes.
                val keysChanged = composerImpl.g(selectedRoundCode) or composerImpl.i(availableRounds) or
                    composerImpl.g(onSelectRoundCode)
                var startAction = composerImpl.N()
                if (keysChanged || startAction == empty) {
                    startAction = {
                        startFirstRound(selectedRoundCode, availableRounds, onSelectRoundCode, showRoundPicker)
                    }
                    composerImpl.j0(startAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onStartRound = startAction as () -> Unit
                composerImpl.s(false)
                // The button runs the stored lambda, which calls startFirstRound and so may
                // preselect a round before opening the picker.
                ComponentsKt.AppButton_hLEypxk(
                    "\u0628\u062f\u0627\u064a\u0629 \u062c\u0648\u0644\u0629", onStartRound,
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), icons.getPlay(), false, false, 0L, 0L,
                    60f, 17f, composerImpl, 905970054, 240,
                )
                composerImpl.s(false)
            }
            // The progress text is built only for a non-empty myRounds, by a0.e_2.h from
            // doneCount, myRounds.size and two text pieces; doneCount is passed as given, with no
            // check against the size.
            if (!myRounds.isEmpty()) {
                val progress = a0.e_2.h(
                    doneCount, myRounds.size,
                    "\u062c\u0648\u0644\u0627\u062a \u0627\u0644\u064a\u0648\u0645: \u0627\u0646\u062a\u0647\u062a ",
                    " \u0645\u0646 ",
                )
                val smallStyle = (composerImpl.l(typographyLocal) as r8_2).l
                p8_2.b(
                    progress, null, ColorKt.getTextSecondary(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    smallStyle, composerImpl, 384, 0, 65530,
                )
            }
            composerImpl.s(false)
        }
        // Closes the column with the same call that closes the status row earlier.
        h8.c_2.x(composerImpl, false, true, false, false)
    }

    /**
     * Preselects the first available round when none is chosen yet, then opens
     * the round picker.
     */
    private fun startFirstRound(
        selectedRoundCode: String?,
        availableRounds: List<MyRoundEntry>,
        onSelectRoundCode: (String) -> Unit,
        showRoundPicker: x0_2,
    ) {
        // An existing selection is kept. Only a null selectedRoundCode sends the first entry's
        // roundCode to onSelectRoundCode, and an empty availableRounds selects nothing.
        if (selectedRoundCode == null) {
            availableRounds.firstOrNull()?.let { onSelectRoundCode(it.roundCode) }
        }
        // The picker is opened in every case, even when nothing was selected, by passing true with
        // showRoundPicker.
        DriverScreenKt.`DriverHome$lambda$85`(showRoundPicker, true)
    }

    companion object {
        /**
         * Pulse ring: scales with the pulse value and fades from 0.6 at 1.0 down
         * to 0 at 2.4.
         */
        private fun graphicsLayerPulse(pulse: k2_2, graphicsLayer: f2.w) {
            // The pulse value is read through DriverHome$lambda$96 and passed to d here; f gets a
            // second read on the next line.
            val t = DriverScreenKt.`DriverHome$lambda$96`(pulse)
            val layer = graphicsLayer as f0_2
            layer.d(t)
            layer.f(DriverScreenKt.`DriverHome$lambda$96`(pulse))
            // The value passed to a() is (2.4 − t) / 1.4 × 0.6. For example, t = 1.7 gives 0.7 /
            // 1.4 × 0.6 = 0.3, halfway between the documented ends.
            layer.a((2.4f - DriverScreenKt.`DriverHome$lambda$96`(pulse)) / 1.4f * 0.6f)
        }
    }
}
