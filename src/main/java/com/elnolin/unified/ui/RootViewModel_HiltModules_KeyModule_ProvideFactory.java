/*
 * Supplies the constant true from KeyModule.provide() as a Factory<Boolean>. create() returns one
 * shared instance kept in InstanceHolder, which the JVM initialises on first access. get() boxes
 * the boolean on each call.
 */
package com.elnolin.unified.ui;

import dagger.internal.Factory;

public final class RootViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RootViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return RootViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final RootViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RootViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static RootViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
