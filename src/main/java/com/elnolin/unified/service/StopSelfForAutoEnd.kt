package com.elnolin.unified.service

/**
 * Stops the service outright, without waiting for any pending start id.
 */
private suspend fun LocationTrackingService.stopSelfForAutoEnd() {
    stopSelf()
}
