/*
 * Forwards invoke to composer.a with the stored values, the first argument as n1.m_2 and flags run
 * through n1.r_2.V with bit 0 set; the second argument is only cast.
 */
package app.compose

import f2.r_2

import kotlin.jvm.internal.m_2

// Re-invokes the captured lambda with the given composer and updated change flags.
class ComposeLambdaInvoker(
    val composer: b_2,
    val minValue: Float?,
    val startState: r_2,
    val endState: r_2,
    val lowerBound: Float?,
    val upperBound: Float?,
    val flags: Int,
) : m_2(2), ec.e_2 {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as n1.m_2
        (p2 as Number).toInt()
        this.composer.a(
            minValue, startState, endState,
            lowerBound, upperBound, composer, n1.r_2.V(flags) or 1,
        )
        return Unit
    }
}
