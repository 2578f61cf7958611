package com.elnolin.unified.service

private suspend fun LocationTrackingService.stopSelfOnStart(startId: Int) {
    // With startId, the service stops only if no newer start request has arrived.
    stopSelf(startId)
}
