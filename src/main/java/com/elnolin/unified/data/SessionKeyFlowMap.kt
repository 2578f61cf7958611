package com.elnolin.unified.data

import s4.b_2
import sc.h_2
import sc.i

@Suppress("UNCHECKED_CAST")
class SessionKeyFlowMap(
    private val upstream: h_2<b_2>,
    private val role: AppRole,
    private val sessionManager: SessionManager,
) : h_2<String?> {
    /**
     * Each collection starts its own upstream collection; nothing is cached or shared between
     * collectors.
     */
    override suspend fun collect(collector: i<String?>) {
        upstream.collect(
            SessionKeyFlowCollector(
                downstream = collector,
                role = role,
                sessionManager = sessionManager,
            )
        )
    }
}
