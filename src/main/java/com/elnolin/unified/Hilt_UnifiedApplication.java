/*
 * Supplies the application's component manager through a supplier that builds the singleton
 * component, and routes onCreate through hiltInternalInject before Application.onCreate.
 */
package com.elnolin.unified;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of UnifiedApplication: builds the singleton component from this application's context
 * and injects the application's members in onCreate, before the subclass's body runs.
 */
public abstract class Hilt_UnifiedApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Makes hiltInternalInject run the injection at most once, even if it is called again.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // Builds the singleton component with this application as the module's context.
      return DaggerUnifiedApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_UnifiedApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Runs before super.onCreate, so the fields are set before any later code in the chain runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // Set before injecting. The cast works because SingletonC implements
      // UnifiedApplication_GeneratedInjector, and the unsafe cast assumes this object is a
      // UnifiedApplication.
      injected = true;
      ((UnifiedApplication_GeneratedInjector) generatedComponent()).injectUnifiedApplication(UnsafeCasts.<UnifiedApplication>unsafeCast(this));
    }
  }
}
