/*
 * Key function returning null for any item passed in.
 */
package com.elnolin.unified.ui.teacher

object DaysItemsDefaultKey : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? = null
}
