package com.elnolin.unified.service

/**
 * Stops the whole service, not only the settings sync.
 */
private fun LocationTrackingService.stopSelfAfterSafetySettingsSync() {
    stopSelf()
}
