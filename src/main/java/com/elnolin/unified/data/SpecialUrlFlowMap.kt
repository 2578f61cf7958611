package com.elnolin.unified.data

import s4.b_2
import sc.h_2
import sc.i

class SpecialUrlFlowMap(
    private val upstream: h_2<b_2>
) : h_2<Any?> {
    /**
     * Wraps each upstream value one-to-one, with no filtering or caching.
     */
    override suspend fun collect(collector: i<Any?>) {
        upstream.collect(
            SpecialUrlFlowCollector(
                downstream = collector,
            )
        )
    }
}
