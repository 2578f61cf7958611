/*
 * Builds a single box whose modifier sizes it, clips it with d1.e_2.a, fills it and adds a 2f
 * border with the same shape. Each of size, fill colour and border colour is chosen from
 * stop.mine: HomeYellow with WarningAmber for the child's stop, and r_2.c with BrandBlue
 * otherwise.
 */
package com.elnolin.unified.ui.parent

import androidx.compose.foundation.layout.c_2

import c8.b2_2

import com.elnolin.unified.data.ParentRouteShapeStop
import com.elnolin.unified.ui.theme.ColorKt

import app.widget.s_2

import f2.r_2

import n1.m_2
import n1.q_2

// Round map marker for a route stop; the child's own stop is larger and highlighted.
internal class BusStopMarker(
    private val stop: ParentRouteShapeStop
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as m_2, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(rawComposer: m_2, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and composer.F()
        // returns true; in that case S() is called instead.
        if ((changed and 3) == 2) {
            val composer = rawComposer as q_2
            if (composer.F()) {
                composer.S()
                return
            }
        }
        // For example, a stop with mine true gets a diameter of 16f, and any other stop gets 11f.
        val diameter = if (this.stop.mine) 16.0f else 11.0f
        val markerModifier = c_2.m(z1.n_2.M, diameter)
        x0.o_2.a(s_2.a(androidx.compose.foundation.a_2.b(b2_2.a(markerModifier, d1.e_2.a), if (this.stop.mine) ColorKt.getHomeYellow() else r_2.c, f2.d0_2.a), 2.0f, if (this.stop.mine) ColorKt.getWarningAmber() else ColorKt.getBrandBlue(), d1.e_2.a), rawComposer, 0)
    }
}
