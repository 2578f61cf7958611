/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.elnolin.unified.ui.attendant

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(t: Any?): Nothing? = null
}
