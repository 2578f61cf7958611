package com.elnolin.unified.ui.attendant

/** ما يُراقَب تتبّعه: جولة أو رحلة خاصة. */
sealed interface TrackingWatch {
    /** جولة بمعرّف نسختها. */
    data class Round(val roundInstanceId: String) : TrackingWatch

    /** رحلة خاصة؛ المعرّف قد يكون null. */
    data class Special(val specialTripId: String?) : TrackingWatch
}
