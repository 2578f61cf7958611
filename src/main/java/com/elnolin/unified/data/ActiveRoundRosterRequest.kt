package com.elnolin.unified.data

// طلب كشف الدورية النشطة للسائق (action=getActiveRoundRoster).
data class ActiveRoundRosterRequest(
    val action: String = "getActiveRoundRoster",
    val driverId: String,
    val token: String
)
