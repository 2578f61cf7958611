/*
 * Groups two nested holders: an abstract binding that declares a DriverViewModel as a ViewModel,
 * and a key holder whose provide method always returns true.
 */
package com.elnolin.unified.ui.driver;

import androidx.lifecycle.ViewModel;

public final class DriverViewModel_HiltModules {
  private DriverViewModel_HiltModules() {}

  public static abstract class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(DriverViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
