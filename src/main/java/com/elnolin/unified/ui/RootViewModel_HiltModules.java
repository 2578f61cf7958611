/*
 * Groups two holders that cannot be instantiated: one binds RootViewModel as a ViewModel, and the
 * other provides a constant true.
 */
package com.elnolin.unified.ui;

import androidx.lifecycle.ViewModel;

public final class RootViewModel_HiltModules {
  private RootViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(RootViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
