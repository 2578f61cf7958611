/*
 * Supplies the content of a lazy-list item that draws StopHeader with the header text given at
 * construction; the item scope argument is cast but not otherwise used.
 */
package com.elnolin.unified.ui.attendant

internal class StopHeaderItemContent(
    private val header: String
) : ec.f_2 {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        invoke(o as androidx.compose.foundation.lazy.a_2, o1 as n1.m_2, (o2 as Number).toInt())
        return rb.m_2.a
    }

    fun invoke(
        item: androidx.compose.foundation.lazy.a_2,
        m: n1.m_2,
        i: Int
    ) {
        // With i = 16 and q.F() true, StopHeader is skipped after q.S(), while i = 0 always draws
        // the header.
        if ((i and 0x11) == 16) {
            val q = m as n1.q_2
            if (q.F()) {
                q.S()
                return
            }
        }
        StopHeader(header, m, 0)
    }
}
