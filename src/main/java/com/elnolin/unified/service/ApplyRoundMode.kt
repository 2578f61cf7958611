package com.elnolin.unified.service

// 应用 round 模式
private suspend fun LocationTrackingService.applyRoundMode(intense: Boolean) {
    // Unlike RoundModeCollector, this does not switch to the main dispatcher.
    setRoundMode(intense)
}
