/*
 * Casts its single argument to the type each branch needs: e1.r0_2 for the two keyboard-done
 * handlers, and a String-to-Boolean map, a Boolean or an f.a_2 for the three permission handlers.
 */
package com.elnolin.unified.ui;

import java.util.Map;

// One-argument lambda invoker; kind selects which screen lambda body runs with the captured action.
public final class ScreenArgInvoker implements ec.c_2 {
  public final int kind;
  public final ec.a_2 action;
  public ScreenArgInvoker(int kind, ec.a_2 action) { this.kind = kind; this.action = action; }
  @Override public Object invoke(Object p) {
    switch (kind) {
      case 0: return LoginScreenKt$LoginScreen$1$1$2.submitOnKeyboardDone(action, (e1.r0_2) p);
      case 1: return SchoolCodeScreenKt$SchoolCodeScreen$1$1$2.onKeyboardDone(action, (e1.r0_2) p);
      // The generic cast is unchecked, so only the Map type itself is verified here, not its keys
      // or values.
      case 2: return FirstRunPermissionsKt.invokeOnResult(action, (Map<String, Boolean>) p);
      case 3: return FirstRunPermissionsKt.invokeWithFlag(action, ((Boolean) p).booleanValue());
      default: return FirstRunPermissionsKt.invokeWithResult(action, (f.a_2) p);
    }
  }
}
