/*
 * Two-argument callback whose constructor fixes the kind. The LogoutCheck constructor sets 0, and
 * invoke then routes to the pending logout dialog. The List constructor sets 1, and invoke then
 * routes to the round picker sheet. The shared callback field holds an ec.a_2 or an ec.c_2, and
 * invoke casts it back to the type its constructor accepted.
 */
package com.elnolin.unified.ui;

import com.elnolin.unified.ui.driver.DriverScreenKt;

import java.util.List;

public final class LogoutOrDriverLambda implements ec.e_2 {
  public final int kind;
  public final Object captured;
  /**
   * Declared as rb.a_2 so that one field can store either constructor's callback type.
   */
  public final rb.a_2 callback;
  public final int changed;
  public final String text;
  public final ec.a_2 firstAction;
  public final ec.a_2 secondAction;

  public LogoutOrDriverLambda(LogoutCheck captured, String text, ec.a_2 firstAction, ec.a_2 secondAction, ec.a_2 callback, int changed) {
    this.kind = 0; this.captured = captured; this.text = text; this.firstAction = firstAction; this.secondAction = secondAction; this.callback = callback; this.changed = changed;
  }

  public LogoutOrDriverLambda(List captured, String text, ec.c_2 callback, ec.a_2 firstAction, ec.a_2 secondAction, int changed) {
    this.kind = 1; this.captured = captured; this.text = text; this.callback = callback; this.firstAction = firstAction; this.secondAction = secondAction; this.changed = changed;
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    switch (kind) {
      case 0: { ec.a_2 r = (ec.a_2) callback;
        return PendingLogoutDialogKt.invokePendingLogoutDialog((LogoutCheck) captured, text, firstAction, secondAction, r, changed, (n1.m_2) p0, ((Integer) p1).intValue()); }
      default: { ec.c_2 r = (ec.c_2) callback;
        // Argument order differs between the branches: the dialog takes the callback after both
        // actions, while the picker takes it before them.
        return DriverScreenKt.RoundPickerSheet2((List) captured, text, r, firstAction, secondAction, changed, (n1.m_2) p0, ((Integer) p1).intValue()); }
    }
  }
}
