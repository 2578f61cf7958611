package com.elnolin.unified.service

/**
 * Delegates to uploadPendingNow so pending points are flushed before auto-end.
 */
private suspend fun LocationTrackingService.uploadPendingForAutoEnd() {
    uploadPendingNow()
}
