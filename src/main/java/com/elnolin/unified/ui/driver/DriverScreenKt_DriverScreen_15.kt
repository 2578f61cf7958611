/*
 * Supplies the cancel button content for the clear-stuck-data dialog. Its click writes false
 * through DriverScreen$lambda$29 and never calls the clear callback.
 */
package com.elnolin.unified.ui.driver

import k1.j4_2
import n1.l_2
import n1.x0_2

/**
 * Cancel button of the clear-stuck-data dialog: hides the dialog.
 */
internal class DriverScreenKt_DriverScreen_15(
    private val showClearStuckDataConfirm: x0_2,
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
        composerImpl.X(-1461406396)
        var onClick = composerImpl.N()
        // No keys are checked. The lambda is stored only while N() returns l_2.a, then reused with
        // the showClearStuckDataConfirm it captured.
        if (onClick == l_2.a) {
            onClick = { dismissClearStuckDataConfirm(showClearStuckDataConfirm) }
            composerImpl.j0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composerImpl.s(false)
        j4_2.k(
            onClickAction, null, false, null, null, null, null,
            `ComposableSingletons$DriverScreenKt`.INSTANCE.`getLambda_8$Madrasti_directRelease`(),
            composerImpl, 0x30000006, 0x1FE,
        )
    }

    companion object {
        @JvmStatic
        private fun dismissClearStuckDataConfirm(showClearStuckDataConfirm: x0_2) {
            DriverScreenKt.`DriverScreen$lambda$29`(showClearStuckDataConfirm, false)
        }
    }
}
