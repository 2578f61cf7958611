package com.elnolin.unified.ui;

// Zero-argument lambda invoker; kind selects which screen lambda body runs with the captured action.
public final class ScreenThunk implements ec.a_2 {
  public final int kind;
  public final ec.a_2 action;

  public ScreenThunk(int kind, ec.a_2 action) { this.kind = kind; this.action = action; }

  @Override
  public Object invoke() {
    // Only kind 0 reaches the login submit; every other value runs the school-code submit.
    switch (kind) {
      case 0: return LoginScreenKt$LoginScreen$1$1$2.submitFromButton(action);
      default: return SchoolCodeScreenKt$SchoolCodeScreen$1$1$2.invokeSubmit(action);
    }
  }
}
