/*
 * Supplies the confirm button content for the special-trip dialog. Its click lambda is stored with
 * trip and context as keys and, when run, calls startSpecialTrip with the captured trip, context
 * and the three holders.
 */
package com.elnolin.unified.ui.driver

import android.content.Context
import com.elnolin.unified.data.DriverSpecialTrip
import k1.j4_2
import n1.l_2
import n1.x0_2

/**
 * Confirm button of the special-trip dialog: closes the dialog, marks the trip
 * as pending and starts the permission flow.
 */
internal class DriverScreenKt_DriverScreen_12_2(
    private val trip: DriverSpecialTrip,
    private val context: Context,
    private val confirmSpecialTrip: x0_2,
    private val pendingSpecialTripId: x0_2,
    private val stage: x0_2,
) : (n1.m_2, Int) -> Unit {
    override fun invoke(composer: n1.m_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipComposer = composer as n1.q_2
            if (skipComposer.F()) {
                skipComposer.S()
                return
            }
        }
        val composerImpl = composer as n1.q_2
        composerImpl.X(523649084)
        // Only trip and context are keys, so confirmSpecialTrip, pendingSpecialTripId and stage
        // come from the instance that built the stored lambda.
        val inputsChanged = composerImpl.i(trip) or composerImpl.i(context)
        var onClick = composerImpl.N()
        if (inputsChanged || onClick == l_2.a) {
            onClick = { startSpecialTrip(trip, confirmSpecialTrip, pendingSpecialTripId, context, stage) }
            composerImpl.j0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composerImpl.s(false)
        j4_2.k(
            onClickAction, null, false, null, null, null, null,
            `ComposableSingletons$DriverScreenKt`.INSTANCE.`getLambda_3$Madrasti_directRelease`(),
            composerImpl, 0x30000000, 0x1FE,
        )
    }

    companion object {
        @JvmStatic
        private fun startSpecialTrip(
            trip: DriverSpecialTrip,
            confirmSpecialTrip: x0_2,
            pendingSpecialTripId: x0_2,
            context: Context,
            stage: x0_2,
        ) {
            // The dialog value is cleared to null first, then trip.id is stored as pending, so the
            // id is already set when beginPermissionFlow starts with context and stage.
            DriverScreenKt.`DriverScreen$lambda$11`(confirmSpecialTrip, null)
            DriverScreenKt.`DriverScreen$lambda$8`(pendingSpecialTripId, trip.id)
            DriverScreenKt.`DriverScreen$beginPermissionFlow`(context, stage)
        }
    }
}
