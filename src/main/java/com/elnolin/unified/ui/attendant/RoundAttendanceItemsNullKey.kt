/*
 * One shared function object that returns null for any argument, including null.
 */
package com.elnolin.unified.ui.attendant

import kotlin.jvm.internal.Lambda

object RoundAttendanceItemsNullKey : Lambda<Void?>(1), ec.c_2 {
    override fun invoke(o: Any?): Void? {
        return null
    }
}
