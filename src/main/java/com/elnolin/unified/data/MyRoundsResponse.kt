/*
 * Carries either a list of rounds or an error message; both default to null.
 */
package com.elnolin.unified.data

data class MyRoundsResponse(val rounds: List<MyRoundEntry>? = null, val error: String? = null)
