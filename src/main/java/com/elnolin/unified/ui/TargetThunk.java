/*
 * Zero-argument callback over one untyped target. Kind 0 casts it to n1.k2_2 for isBusy, and any
 * other kind casts it to MainActivity.
 */
package com.elnolin.unified.ui;

public final class TargetThunk implements ec.a_2 {
  public final int kind;
  public final Object target;

  public TargetThunk(int kind, Object target) {
    this.kind = kind; this.target = target;
  }

  @Override
  public Object invoke() {
    switch (kind) {
      case 0: return PullToRefreshKt$PullToRefresh$1$1$1.isBusy((n1.k2_2) target);
      default: return MainActivity.switchDriverAccount((MainActivity) target);
    }
  }
}
