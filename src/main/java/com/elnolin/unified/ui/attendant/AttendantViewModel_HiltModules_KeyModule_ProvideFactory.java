/*
 * Factory of Boolean that always yields true by delegating to KeyModule.provide. Because it holds
 * no state, create returns one shared instance, built on first use through InstanceHolder.
 */
package com.elnolin.unified.ui.attendant;

import dagger.internal.Factory;

public final class AttendantViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AttendantViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AttendantViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final AttendantViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AttendantViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
