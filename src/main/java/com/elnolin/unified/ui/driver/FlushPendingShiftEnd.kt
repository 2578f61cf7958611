package com.elnolin.unified.ui.driver

import com.elnolin.unified.worker.PendingShiftEnd
import com.elnolin.unified.worker.SyncWorker

// Tries to send a parked shift end now; if that fails, schedules the sync worker
// to retry it.
internal suspend fun DriverViewModel.flushPendingShiftEnd() {
    // The worker is enqueued only when flush reports false, so it then retries the send.
    if (!PendingShiftEnd.flush(apiService, sessionManager)) {
        SyncWorker.enqueueNow(getApplication())
    }
}
