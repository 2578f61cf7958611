package com.elnolin.unified.service

/** 回退已计入的诊断计数，并从 now 开始新的统计周期。 */
private suspend fun LocationTrackingService.rollBackGpsDiag(req: IntArray, now: Long) {
    // req holds received, rejected and screen-off counts, in that order.
    diagReceived -= req[0]
    diagRejected -= req[1]
    diagScreenOff -= req[2]
    diagMaxGapMs = 0L
    diagWorstAccuracy = 0f
    diagPeriodStartMs = now
}
