/*
 * Two-argument callback with three constructors. Each constructor fixes kind and packs its two
 * varying captures into the untyped first and second fields. Kind 0 restarts pull-to-refresh, kind
 * 1 renders the QR scanner screen, and kind 2 renders the driver map button. On invoke, first and
 * second are cast back per kind, while flag, action, changed and defaults pass through unchanged,
 * followed by the callback's own two arguments.
 */
package com.elnolin.unified.ui;

import com.elnolin.unified.ui.attendant.QrScannerScreenKt;
import com.elnolin.unified.ui.driver.DriverScreenKt;

public final class RefreshOrScannerLambda implements ec.e_2 {
  public final int kind;
  /**
   * Holds the z1.q_2 state, the String text or the j2.f_2 map state, depending on kind.
   */
  public final Object first;
  /**
   * Holds the ec.e_2 content, the ec.c_2 callback or the String text; casting it under the wrong
   * kind throws ClassCastException.
   */
  public final Object second;
  public final boolean flag;
  public final ec.a_2 action;
  public final int changed;
  public final int defaults;

  public RefreshOrScannerLambda(boolean flag, ec.a_2 action, z1.q_2 state, ec.e_2 content, int changed, int defaults) {
    this.kind = 0; this.flag = flag; this.action = action; this.first = state; this.second = content; this.changed = changed; this.defaults = defaults;
  }

  public RefreshOrScannerLambda(boolean flag, String text, ec.c_2 callback, ec.a_2 action, int changed, int defaults) {
    this.kind = 1; this.flag = flag; this.first = text; this.second = callback; this.action = action; this.changed = changed; this.defaults = defaults;
  }

  public RefreshOrScannerLambda(j2.f_2 mapState, String text, boolean flag, ec.a_2 action, int changed, int defaults) {
    this.kind = 2; this.first = mapState; this.second = text; this.flag = flag; this.action = action; this.changed = changed; this.defaults = defaults;
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    switch (kind) {
      case 0: { ec.e_2 r = (ec.e_2) second;
        return PullToRefreshKt.restartPullToRefresh(flag, action, (z1.q_2) first, r, changed, defaults, (n1.m_2) p0, ((Integer) p1).intValue()); }
      case 1: { ec.c_2 r = (ec.c_2) second;
        return QrScannerScreenKt.renderQrScannerScreen(flag, (String) first, r, action, changed, defaults, (n1.m_2) p0, ((Integer) p1).intValue()); }
      default: { String r = (String) second;
        return DriverScreenKt.mapFab((j2.f_2) first, r, flag, action, changed, defaults, (n1.m_2) p0, ((Integer) p1).intValue()); }
    }
  }
}
