/*
 * Builds the confirm button of the release dialog by passing a stored AttendantActionWrapper (tag
 * 3) and a shared lambda to j4_2.k. The wrapper captures onReleaseRound and
 * showReleaseConfirmDelegate. It is rebuilt when q.g(onReleaseRound) reports true or when q.N()
 * returns n1.l_2.a, and is stored with q.j0 otherwise reused. The companion's confirmRelease
 * closes the dialog flag and then runs the release action.
 */
package com.elnolin.unified.ui.attendant

import ec.e_2
import k1.j4_2
import n1.x0_2

internal class ReleaseRoundButtonContent(
    private val onReleaseRound: ec.a_2,
    private val showReleaseConfirmDelegate: x0_2
) : e_2 {
    override fun invoke(o: Any?, o1: Any?): Any? {
        invoke(o as n1.m_2, (o1 as Number).toInt())
        return rb.m_2.a
    }

    fun invoke(
        m: n1.m_2,
        i: Int
    ) {
        if ((i and 0x3) == 2) {
            val q = m as n1.q_2
            if (q.F()) {
                q.S()
                return
            }
        }
        val q = m as n1.q_2
        q.X(-1275825929)
        // Without this check a changed onReleaseRound would keep the wrapper built for the earlier
        // callback, because n1.l_2.a is only returned when nothing is stored yet.
        val changed = q.g(onReleaseRound)
        val onRelease = onReleaseRound
        val showReleaseConfirm = showReleaseConfirmDelegate
        var fn = q.N()
        if (changed || fn === n1.l_2.a) {
            val fn2 = AttendantActionWrapper(
                onRelease,
                showReleaseConfirm,
                3
            )
            fn = fn2
            q.j0(fn2)
        }
        val onConfirm = fn as ec.a_2
        q.s(false)
        j4_2.k(
            onConfirm,
            null,
            false,
            null,
            null,
            null,
            null,
            `ComposableSingletons$AttendantScreenKt`.INSTANCE.`getLambda_36$Madrasti_directRelease`(),
            q,
            805306368,
            510
        )
    }

    companion object {
        /**
         * The flag is cleared before onReleaseRound runs, so it is already false even if
         * onReleaseRound throws.
         */
        @JvmStatic
        fun confirmRelease(onReleaseRound: ec.a_2, showReleaseConfirm: x0_2): rb.m_2 {
            setShowReleaseConfirm(showReleaseConfirm, false)
            onReleaseRound.invoke()
            return rb.m_2.a
        }
    }
}
