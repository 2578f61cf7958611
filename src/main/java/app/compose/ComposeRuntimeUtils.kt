package app.compose

import n1.l_2
import n1.m_2
import n1.n1_2
import n1.q_2
import n1.v_2

val emptyTable = f_2(0, LongArray(0), arrayOfNulls<Any>(0))

// Shifts value left into the 3-bit slot chosen by shift % 10, past the lowest bit.
fun shiftIndex(value: Int, shift: Int): Int = value shl (shift % 10 * 3 + 1)

// Returns the lambda stored at this call site, creating it on first use and
// swapping in a new block when it changed.
fun rememberComposableLambda(composer: m_2, key: Int, block: rb.a_2): b_2 {
    // The group key is the caller key rotated left one bit, so 3 becomes 6.
    val rotated = key.rotateLeft(1)
    val c = composer as q_2
    c.X(rotated)
    val existing = c.N()
    // l_2.a means the slot is empty, so a new lambda is stored only the first time.
    val lambda = if (existing === l_2.a) {
        b_2(key, block, true).also { c.j0(it) }
    } else {
        (existing as b_2).also {
            if (it.O != block) {
                val revalidator = it.O == null
                it.O = block
                // Only when an earlier block existed and N is set does each recorded scope get
                // o(scope, null), after which the records are cleared.
                if (!revalidator && it.N) {
                    it.P?.let { tracked ->
                        tracked.b?.o(tracked, null)
                        it.P = null
                    }
                    it.Q?.let { removed ->
                        for (i in removed.indices) {
                            val t = removed[i]
                            t.b?.o(t, null)
                        }
                        removed.clear()
                    }
                }
            }
        }
    }
    c.s(false)
    return lambda
}

/** True for a null scope, one whose a() is false, or one matching [other] by equality or by c. */
fun isSameScope(scope: n1_2?, other: n1_2): Boolean = scope == null || (scope is n1_2 && (
    !scope.a() || scope == other || scope.c == other.c
    ))
