/*
 * Hands out the constant true from KeyModule.provide() through the Dagger Factory interface, and
 * shares one factory instance for all callers.
 */
package com.elnolin.unified.ui.teacher;

import dagger.internal.Factory;

public final class TeacherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeacherViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeacherViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java's class-loading rules create INSTANCE lazily, and only once, the first time create()
   * touches this class.
   */
  public static final class InstanceHolder {
    private static final TeacherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeacherViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
