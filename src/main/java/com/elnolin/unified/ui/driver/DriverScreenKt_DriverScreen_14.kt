/*
 * Supplies the confirm button content for the clear-stuck-data dialog. The stored click lambda
 * calls clearStuckData, which writes false through DriverScreen$lambda$29 and then invokes
 * onClearStuckLocalData.
 */
package com.elnolin.unified.ui.driver

import k1.j4_2
import n1.l_2
import n1.x0_2

/**
 * Confirm button of the clear-stuck-data dialog: hides the dialog, then clears
 * the local data.
 */
internal class DriverScreenKt_DriverScreen_14(
    private val onClearStuckLocalData: () -> Unit,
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
        composerImpl.X(-1461412419)
        // Only onClearStuckLocalData is a key, so a different showClearStuckDataConfirm alone does
        // not rebuild the stored lambda.
        val callbackChanged = composerImpl.g(onClearStuckLocalData)
        var onClick = composerImpl.N()
        if (callbackChanged || onClick == l_2.a) {
            onClick = { clearStuckData(onClearStuckLocalData, showClearStuckDataConfirm) }
            composerImpl.j0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composerImpl.s(false)
        j4_2.k(
            onClickAction, null, false, null, null, null, null,
            `ComposableSingletons$DriverScreenKt`.INSTANCE.`getLambda_7$Madrasti_directRelease`(),
            composerImpl, 0x30000000, 0x1FE,
        )
    }

    companion object {
        @JvmStatic
        private fun clearStuckData(onClearStuckLocalData: () -> Unit, showClearStuckDataConfirm: x0_2) {
            // The dialog is hidden before the callback runs, so it is already closed even if
            // onClearStuckLocalData throws.
            DriverScreenKt.`DriverScreen$lambda$29`(showClearStuckDataConfirm, false)
            onClearStuckLocalData()
        }
    }
}
