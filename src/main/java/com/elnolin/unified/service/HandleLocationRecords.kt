package com.elnolin.unified.service

import com.elnolin.unified.data.AttendantGpsPointRecord

internal suspend fun AttendantLocationTrackingService.handleLocationRecords(
    records: List<AttendantGpsPointRecord>,
    target: AttendantLocationTrackingService.TrackTarget
) {
    val ownerUserId = sessionManager.attendantOwnerKey() ?: return
    try {
        gpsDao.insertAll(records.map { it.copy(userId = ownerUserId) })
        gpsDao.trim(target.kind, target.id, 2000)
    } catch (e: Exception) {
        // Database failures are ignored.
    }
    if (AttendantLocationTrackingService.sendMutex.isLocked) return
    val context = applicationContext
    when (AttendantLocationTrackingService.flush(context, apiService, sessionManager, target)) {
        AttendantLocationTrackingService.FlushResult.STOP ->
            AttendantLocationTrackingService.stopIfCurrent(context, target)
        else -> Unit
    }
}
