/*
 * Holds two nested modules. BindsModule declares an abstract binding of AttendantViewModel to
 * ViewModel, and KeyModule.provide always returns true.
 */
package com.elnolin.unified.ui.attendant;

import androidx.lifecycle.ViewModel;

public final class AttendantViewModel_HiltModules {
  private AttendantViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AttendantViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
