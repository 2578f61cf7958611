/*
 * Sorts Location fixes by monotonic boot-relative time rather than wall-clock time.
 */
package com.elnolin.unified.service

import android.location.Location
import java.util.Comparator

// 按 elapsedRealtimeNanos 升序排列位置
class ElapsedRealtimeComparator : Comparator<Location> {
    /**
     * compareValues avoids the overflow that subtracting Long nanoseconds and converting to Int
     * could cause.
     */
    override fun compare(a: Location, b: Location): Int =
        compareValues(a.elapsedRealtimeNanos, b.elapsedRealtimeNanos)
}
