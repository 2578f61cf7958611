/*
 * Wraps an AttendantViewModel as a zero-argument function that calls its clearError method,
 * passing reflection metadata to FunctionReferenceImpl.
 */
package com.elnolin.unified.ui.attendant

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [AttendantViewModel.clearError]. */
internal class ClearErrorReference(
    private val receiver: AttendantViewModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    AttendantViewModel::class.java,
    "clearError",
    "clearError()V",
    0,
),
    Function0<Unit> {
    override fun invoke() {
        receiver.clearError()
    }
}
