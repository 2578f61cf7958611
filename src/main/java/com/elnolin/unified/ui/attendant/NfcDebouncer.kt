package com.elnolin.unified.ui.attendant

/** Returns true only if [uid] should be acted on (not a debounced duplicate). */
class NfcDebouncer(private val windowMs: Long = 2_000L) {
  private var lastUid: String? = null
  private var lastAt = 0L

  fun accept(uid: String, nowMs: Long): Boolean {
    // Same uid within windowMs of its last sighting is dropped; a different uid always passes.
    if (uid == lastUid && nowMs - lastAt < windowMs) {
      lastAt = nowMs // sustained hold: keep blocking, don't re-fire
      return false
    }
    lastUid = uid
    lastAt = nowMs
    return true
  }
}
