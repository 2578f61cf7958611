package com.elnolin.unified.ui.driver

import com.elnolin.unified.worker.PendingShiftEnd
import kotlinx.coroutines.flow.FlowCollector

// Shows a geo notice only while the UI is visible and the notice is less than two
// minutes old. The notice is consumed either way.
internal class GeoNoticeCollector(
        private val model: DriverViewModel,
) : FlowCollector<PendingShiftEnd.GeoNotice?> {
        override suspend fun emit(value: PendingShiftEnd.GeoNotice?) {
                if (value == null) return
                // 120_000 ms is two minutes. An older notice, or one arriving while the UI is
                // hidden, is dropped unseen.
                if (model.uiVisible && System.currentTimeMillis() - value.atMs < 120_000) {
                        model._geoWarning.value = value.message
                }
                // Consumed whether or not it was shown.
                PendingShiftEnd.consumeGeoNotice()
        }
}
