package com.elnolin.unified.data

/** Request de parentListAbsences. */
data class ListAbsencesRequest(
    val action: String = "parentListAbsences",
    val studentId: String,
    val parentToken: String
)
