/*
 * Builds the dismiss content of the release confirmation by passing a stored callback and a shared
 * lambda to j4_2.k. The callback is an AttendantNoArgDispatcher over showReleaseConfirmDelegate
 * with tag 10. It is built only when q.N() returns n1.l_2.a and is then handed to q.j0, so later
 * passes reuse that instance. The companion's dismissReleaseConfirm clears the release-confirm
 * flag through setShowReleaseConfirm.
 */
package com.elnolin.unified.ui.attendant

import ec.e_2
import k1.j4_2
import n1.x0_2

internal class ReleaseDismissContent(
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
        // Same skip rule as the other content callbacks: i = 2 or 6 with q.F() true returns after
        // q.S(), while i = 0 or 1 always proceeds.
        if ((i and 0x3) == 2) {
            val q = m as n1.q_2
            if (q.F()) {
                q.S()
                return
            }
        }
        val q = m as n1.q_2
        q.X(-1275818811)
        val showReleaseConfirm = showReleaseConfirmDelegate
        var fn = q.N()
        // The only input here is the delegate, so unlike the release button there is no q.g check:
        // n1.l_2.a is the only thing that causes a new dispatcher to be built.
        if (fn === n1.l_2.a) {
            val fn2 = AttendantNoArgDispatcher(
                showReleaseConfirm,
                10
            )
            fn = fn2
            q.j0(fn2)
        }
        val onDismiss = fn as ec.a_2
        q.s(false)
        j4_2.k(
            onDismiss,
            null,
            false,
            null,
            null,
            null,
            null,
            `ComposableSingletons$AttendantScreenKt`.INSTANCE.`getLambda_37$Madrasti_directRelease`(),
            q,
            805306374,
            510
        )
    }

    companion object {
        /**
         * Always writes false, whatever the flag held, and returns rb.m_2.a so it can serve as a
         * Unit-returning callback.
         */
        @JvmStatic
        fun dismissReleaseConfirm(showReleaseConfirm: x0_2): rb.m_2 {
            setShowReleaseConfirm(showReleaseConfirm, false)
            return rb.m_2.a
        }
    }
}
