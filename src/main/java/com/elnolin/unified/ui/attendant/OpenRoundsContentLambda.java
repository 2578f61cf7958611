/*
 * Two-argument callback that captures the open-rounds list, the refreshing and paused flags, six
 * handlers, and the changed and defaults values. It passes all of them unchanged, plus its own
 * arguments, to openRoundsList for kind 0 or to openRoundsScreen for any other kind.
 */
package com.elnolin.unified.ui.attendant;

public final class OpenRoundsContentLambda implements ec.e_2 {
  public final int kind;
  public final AttendantScreenState.OpenRoundsList rounds;
  public final boolean refreshing;
  public final ec.c_2 onSelect;
  public final ec.a_2 onRefresh;
  public final ec.a_2 onBack;
  public final boolean paused;
  public final ec.a_2 onResume;
  public final ec.c_2 onReplace;
  public final ec.a_2 onClose;
  public final int changed;
  public final int defaults;

  /**
   * Kind is the last constructor parameter but the first field assigned. Swapping adjacent ec.a_2
   * or ec.c_2 arguments still compiles, so their order must follow the callees' parameter lists.
   */
  public OpenRoundsContentLambda(AttendantScreenState.OpenRoundsList rounds, boolean refreshing, ec.c_2 onSelect, ec.a_2 onRefresh, ec.a_2 onBack, boolean paused, ec.a_2 onResume, ec.c_2 onReplace, ec.a_2 onClose, int changed, int defaults, int kind) {
    this.kind = kind; this.rounds = rounds; this.refreshing = refreshing; this.onSelect = onSelect; this.onRefresh = onRefresh; this.onBack = onBack; this.paused = paused; this.onResume = onResume; this.onReplace = onReplace; this.onClose = onClose; this.changed = changed; this.defaults = defaults;
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    // Both branches pass identical arguments; only the target function differs.
    switch (kind) {
      case 0: { n1.m_2 c = (n1.m_2) p0;
        return AttendantScreenKt.openRoundsList(rounds, refreshing, onSelect, onRefresh, onBack, paused, onResume, onReplace, onClose, changed, defaults, c, ((Integer) p1).intValue()); }
      default: { n1.m_2 c = (n1.m_2) p0;
        return AttendantScreenKt.openRoundsScreen(rounds, refreshing, onSelect, onRefresh, onBack, paused, onResume, onReplace, onClose, changed, defaults, c, ((Integer) p1).intValue()); }
    }
  }
}
