package com.elnolin.unified.ui.attendant;

/** NFC state as reported to the attendant screens. */
public enum NfcStatus {
  /**
   * Declaration order fixes ordinal() and values(); append new constants last.
   */
  UNAVAILABLE,
  OFF,
  ON
}
