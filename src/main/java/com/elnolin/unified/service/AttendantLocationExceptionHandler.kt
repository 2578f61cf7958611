/*
 * Gives coroutine contexts an exception handler, so uncaught exceptions from coroutines launched
 * with it reach handleException.
 */
package com.elnolin.unified.service

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The CoroutineExceptionHandler key lets coroutines look this handler up in their context.
 */
internal class AttendantLocationExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Uncaught coroutine exceptions are swallowed.
    }
}
