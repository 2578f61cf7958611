package com.elnolin.unified.ui;

// Zero-argument lambda invoker over one captured state cell; kind selects the lambda body.
public final class StateThunk implements ec.a_2 {
  public final int kind;
  public final n1.x0_2 state;

  /**
   * Argument order is state, then kind.
   */
  public StateThunk(n1.x0_2 state, int kind) { this.kind = kind; this.state = state; }

  @Override
  public Object invoke() {
    // Kinds 0 to 2 are listed; any other value hides the test-crash confirmation.
    switch (kind) {
      case 0: return LoginScreenKt$LoginScreen$1$1$2$1$4.togglePasswordVisibility(state);
      case 1: return LoginScreenKt$LoginScreen$3.dismissConfirmTestCrash(state);
      case 2: return FirstRunPermissionsKt.bumpAttemptCount(state);
      default: return LoginScreenKt.hideConfirmTestCrash(state);
    }
  }
}
