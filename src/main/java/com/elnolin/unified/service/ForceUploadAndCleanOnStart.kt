package com.elnolin.unified.service

private suspend fun LocationTrackingService.forceUploadAndCleanOnStart() {
    // Start-time hook that delegates entirely to forceUploadAndClean.
    forceUploadAndClean()
}
