/*
 * Two-argument callback whose kind selects the NFC reader effect or one of two parent-screen
 * functions. The untyped captured and callback fields are cast per kind: to NfcStatus and ec.c_2
 * for kind 0, or to ec.a_2 with ec.f_2 or ec.e_2 otherwise. A kind paired with captures of the
 * wrong types throws ClassCastException on invoke, not at construction.
 */
package com.elnolin.unified.ui.attendant;

import com.elnolin.unified.ui.parent.ParentScreenKt;

public final class NfcOrParentContentLambda implements ec.e_2 {
  public final int kind;
  public final boolean flag;
  public final Object captured;
  public final rb.a_2 callback;
  public final int changed;

  public NfcOrParentContentLambda(boolean flag, Object captured, rb.a_2 callback, int changed, int kind) {
    this.kind = kind; this.flag = flag; this.captured = captured; this.callback = callback; this.changed = changed;
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    switch (kind) {
      case 0: { NfcStatus q = (NfcStatus) captured; ec.c_2 r = (ec.c_2) callback;
        return NfcReaderKt.replayNfcReaderEffect(flag, q, r, changed, (n1.m_2) p0, ((Integer) p1).intValue()); }
      case 1: { ec.a_2 q = (ec.a_2) captured; ec.f_2 r = (ec.f_2) callback;
        return ParentScreenKt.parentScreenAction(flag, q, r, changed, (n1.m_2) p0, ((Integer) p1).intValue()); }
      default: { ec.a_2 q = (ec.a_2) captured; ec.e_2 r = (ec.e_2) callback;
        return ParentScreenKt.parentScreenContent(flag, q, r, changed, (n1.m_2) p0, ((Integer) p1).intValue()); }
    }
  }
}
