package com.elnolin.unified.data

import s4.b_2
import sc.h_2
import sc.i

@Suppress("UNCHECKED_CAST")
class SpecialRoleFlowMap(
    private val upstream: h_2<b_2>,
    private val sessionManager: SessionManager,
) : h_2<AppRole?> {
    /**
     * Each collection runs its own upstream collection, mapping stored role names to AppRole.
     */
    override suspend fun collect(collector: i<AppRole?>) {
        upstream.collect(
            SpecialRoleFlowCollector(
                downstream = collector,
                sessionManager = sessionManager,
            )
        )
    }
}
