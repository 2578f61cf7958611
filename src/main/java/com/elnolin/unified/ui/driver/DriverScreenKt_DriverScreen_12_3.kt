/*
 * Supplies the dismiss button content for the special-trip dialog. Its click only writes null
 * through DriverScreen$lambda$11, the same call the confirm button makes first.
 */
package com.elnolin.unified.ui.driver

import k1.j4_2
import n1.l_2
import n1.x0_2

/**
 * Dismiss button of the special-trip dialog: clears the trip awaiting confirmation.
 */
internal class DriverScreenKt_DriverScreen_12_3(
    private val confirmSpecialTrip: x0_2,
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
        composerImpl.X(523656955)
        var onClick = composerImpl.N()
        // No keys are checked. The lambda is built only while N() returns l_2.a, and afterwards
        // the stored lambda, with the confirmSpecialTrip it captured, is reused.
        if (onClick == l_2.a) {
            onClick = { dismissSpecialTripConfirm(confirmSpecialTrip) }
            composerImpl.j0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composerImpl.s(false)
        j4_2.k(
            onClickAction, null, false, null, null, null, null,
            `ComposableSingletons$DriverScreenKt`.INSTANCE.`getLambda_4$Madrasti_directRelease`(),
            composerImpl, 0x30000006, 0x1FE,
        )
    }

    companion object {
        @JvmStatic
        private fun dismissSpecialTripConfirm(confirmSpecialTrip: x0_2) {
            DriverScreenKt.`DriverScreen$lambda$11`(confirmSpecialTrip, null)
        }
    }
}
