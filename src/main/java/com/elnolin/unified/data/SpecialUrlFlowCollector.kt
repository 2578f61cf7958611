package com.elnolin.unified.data

import s4.b_2
import sc.i

@Suppress("UNCHECKED_CAST")
class SpecialUrlFlowCollector(
    private val downstream: i<Any?>,
) : i<b_2> {
    override suspend fun emit(value: b_2) {
        // Passed on uncast, so any stored type or null reaches downstream.
        val url: Any? = value.c(SessionManager.Keys.SERVER_URL)
        downstream.emit(url)
    }
}
