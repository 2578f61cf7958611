package com.elnolin.unified.ui.attendant;

/**
 * Zero-arg lambda invoker capturing the view model and one state cell; kind selects which
 * lambda body in [AttendantScreenKt] runs.
 */
public final class AttendantViewModelThunk implements ec.a_2 {
  public final int kind;
  public final AttendantViewModel viewModel;
  public final n1.x0_2 state;

  /**
   * Argument order is viewModel, state, then kind.
   */
  public AttendantViewModelThunk(AttendantViewModel viewModel, n1.x0_2 state, int kind) {
    this.kind = kind;
    this.viewModel = viewModel;
    this.state = state;
  }

  @Override
  public Object invoke() {
    // Only kind 0 runs attendantAppContent; any other value resets attendance.
    switch (kind) {
      case 0: return AttendantScreenKt.attendantAppContent(viewModel, state);
      default: return AttendantScreenKt.resetAttendance(viewModel, state);
    }
  }
}
