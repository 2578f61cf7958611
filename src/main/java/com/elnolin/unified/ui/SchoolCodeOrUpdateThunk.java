package com.elnolin.unified.ui;

import com.elnolin.unified.update.AppUpdaterKt;

// Zero-argument lambda invoker for lambdas that capture a state cell plus one
// more value (a callback or a second state cell).
public final class SchoolCodeOrUpdateThunk implements ec.a_2 {
  public final int kind;
  public final n1.x0_2 state;
  public final Object other;

  /**
   * kind 0: other is the callback passed to submitIfNotBlank.
   */
  public SchoolCodeOrUpdateThunk(ec.c_2 other, n1.x0_2 state) {
    this.kind = 0; this.state = state; this.other = other;
  }

  /**
   * kind 1: other is a second state cell, and state is listed first here.
   */
  public SchoolCodeOrUpdateThunk(n1.x0_2 state, n1.x0_2 other) {
    this.kind = 1; this.state = state; this.other = other;
  }

  @Override
  public Object invoke() {
    switch (kind) {
      case 0: return SchoolCodeScreenKt.submitIfNotBlank((ec.c_2) other, state);
      default: return AppUpdaterKt.dismissIfLatestMissing(state, (n1.x0_2) other);
    }
  }
}
