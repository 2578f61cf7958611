/*
 * Supplies four composable lambdas, each of which shows one fixed Arabic text through p8_2.b:
 * "Install", "Update now", "Later" and "New update available". The first three take an unused s0_2
 * argument plus the composer and an int flag, and are typed f_2. The fourth takes only the
 * composer and the flag, and is typed e_2. Each is wrapped by b_2 with its own fixed integer key
 * when the object is initialized.
 */
package com.elnolin.unified.update

import ec.e_2
import ec.f_2
import k1.p8_2
import n1.m_2
import n1.q_2
import app.compose.b_2
import x0.s0_2

/**
 * As a Kotlin object, its fields are initialized once, on first access, and are then shared by
 * every caller unless a caller reassigns one.
 */
internal object ComposableSingletons {

    // Each block skips its content when nothing changed and the composer allows skipping.
    internal var lambda_1: f_2 = b_2(
        -1116439239,
        { _: s0_2, composer: m_2, i: Int ->
            if ((i and 17) != 16 || !(composer as q_2).F()) {
                // With mask 17, a flag of 16 gives 16, so F() alone decides; a flag of 17 or 0
                // gives a value other than 16, so the label is emitted.
                p8_2.b(
                    "تثبيت",
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
            } else {
                (composer as q_2).S()
            }
        },
        false
    )

    /**
     * Same shape and same p8_2.b arguments as lambda_1; only the key and the text differ.
     */
    internal var lambda_2: f_2 = b_2(
        -538532048,
        { _: s0_2, composer: m_2, i: Int ->
            if ((i and 17) != 16 || !(composer as q_2).F()) {
                p8_2.b(
                    "تحديث الآن",
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
            } else {
                (composer as q_2).S()
            }
        },
        false
    )

    /**
     * Same test on mask 17 as lambda_1, so a flag of 16 is the only value that lets F() decide.
     */
    internal var lambda_3: f_2 = b_2(
        1272124791,
        { _: s0_2, composer: m_2, i: Int ->
            if ((i and 17) != 16 || !(composer as q_2).F()) {
                p8_2.b(
                    "لاحقاً",
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
            } else {
                (composer as q_2).S()
            }
        },
        false
    )

    /**
     * Here the mask is 3 and the target is 2: a flag of 2 lets F() decide, while a flag of 3 or 0
     * always emits the text.
     */
    internal var lambda_4: e_2 = b_2(
        339931661,
        { composer: m_2, i: Int ->
            if ((i and 3) != 2 || !(composer as q_2).F()) {
                p8_2.b(
                    "تحديث جديد متوفر",
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    131070
                )
            } else {
                (composer as q_2).S()
            }
        },
        false
    )
}
