package com.elnolin.unified.service

private suspend fun LocationTrackingService.restoreTripOrStop(saved: String?) {
    if (saved == null) {
        // 没有关联trip，停止
        stopSelf()
        return
    }

    // 仅在当前没有trip时恢复保存的trip
    if (currentTripId == null) {
        // A running trip is kept; the saved id never replaces it.
        currentTripId = saved
    }
}
