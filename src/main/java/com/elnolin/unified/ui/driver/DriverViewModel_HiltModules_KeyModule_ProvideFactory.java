/*
 * Supplies the key module's constant through Dagger's Factory, sharing a single instance that the
 * holder class creates on its first access.
 */
package com.elnolin.unified.ui.driver;

import dagger.internal.Factory;

public final class DriverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the result of provide, which defers to KeyModule.provide and so always yields true.
    return provide();
  }

  public static DriverViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriverViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final DriverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
