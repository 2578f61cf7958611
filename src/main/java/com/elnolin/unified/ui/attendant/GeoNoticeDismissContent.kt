/*
 * Supplies a two-argument content callback that casts its arguments to n1.m_2 and Int. It then
 * passes onDismissGeoNotice, a modifier built from n_2.M with 28f, and a shared lambda to j4_2.e.
 */
package com.elnolin.unified.ui.attendant

import ec.e_2
import k1.j4_2
import z1.n_2

internal class GeoNoticeDismissContent(
    private val onDismissGeoNotice: ec.a_2
) : e_2 {
    override fun invoke(o: Any?, o1: Any?): Any? {
        invoke(o as n1.m_2, (o1 as Number).toInt())
        return rb.m_2.a
    }

    fun invoke(
        m: n1.m_2,
        i: Int
    ) {
        // When the low two bits of i equal 2 (for example i = 6, since 6 and 3 is 2) and q.F()
        // returns true, only q.S() runs and j4_2.e is skipped; any other i always reaches j4_2.e.
        if ((i and 0x3) == 2) {
            val q = m as n1.q_2
            if (q.F()) {
                q.S()
                return
            }
        }
        j4_2.e(
            onDismissGeoNotice,
            androidx.compose.foundation.layout.c_2.m(n_2.M, 28f),
            false,
            null,
            null,
            `ComposableSingletons$AttendantScreenKt`.INSTANCE.`getLambda_53$Madrasti_directRelease`(),
            m,
            196656,
            28
        )
    }
}
