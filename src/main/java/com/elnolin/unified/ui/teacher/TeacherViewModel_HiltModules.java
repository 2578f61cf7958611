/*
 * Groups two nested holders for TeacherViewModel, neither of which can be instantiated.
 * BindsModule exposes TeacherViewModel under the ViewModel type, and KeyModule supplies a constant
 * true.
 */
package com.elnolin.unified.ui.teacher;

import androidx.lifecycle.ViewModel;

public final class TeacherViewModel_HiltModules {
  private TeacherViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(TeacherViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
