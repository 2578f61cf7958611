/*
 * Two-argument callback that casts its arguments to n1.m_2 and an int, then forwards them with the
 * captured activity and changed value to one of two MainActivity recompose methods.
 */
package com.elnolin.unified.ui;

public final class ActivityContentLambda implements ec.e_2 {
  public final int kind;
  public final MainActivity activity;
  public final int changed;

  public ActivityContentLambda(MainActivity activity, int changed, int kind) {
    this.kind = kind; this.activity = activity; this.changed = changed;
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    int kind = this.kind;
    MainActivity activity = this.activity;
    int changed = this.changed;
    n1.m_2 c = (n1.m_2) p0;
    int n = ((Integer) p1).intValue();
    switch (kind) {
      case 0: return MainActivity.recomposeRootApp(activity, changed, c, n);
      // Every kind other than 0 reaches the driver-role branch, not just kind 1.
      default: return MainActivity.recomposeDriverRoleContent(activity, changed, c, n);
    }
  }
}
