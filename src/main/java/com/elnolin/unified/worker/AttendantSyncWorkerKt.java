/*
 * Holds one set of thirteen error code strings, built once when the class is initialised and
 * shared by every caller of the getter.
 */
package com.elnolin.unified.worker;

import app.widget.r_2;

import java.util.Set;

public final class AttendantSyncWorkerKt {

  private static final Set<String> FINAL_ERRORS =
      r_2.b(new String[] {
          "round_ended",
          "round_closed_or_not_found",
          "round_not_found",
          "round_not_open",
          "round_taken",
          "not_in_this_round",
          "student_not_found",
          "not_found",
          "not_found_or_not_boarded",
          "invalid_status",
          "already_dropped_off",
          "invalid_request",
          "missing_params"});

  /**
   * Returns the stored set itself, the same reference on each call.
   */
  public static final Set<String> getFINAL_ERRORS() {
    return FINAL_ERRORS;
  }
}
