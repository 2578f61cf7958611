/*
 * Base activity that has Hilt inject the concrete activity once its context is ready and keeps the
 * saved-state holder of the activity's retained component. One lazily built component manager
 * serves injection, onCreate and generatedComponent(). onCreate takes the holder and fills in
 * view-model creation extras when it is invalid, and onDestroy clears it. The default view-model
 * factory is wrapped so view models resolve through this component.
 */
package com.elnolin.unified.ui.driver;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of CollisionConfirmActivity: injects it (it has no injected members) when its context
 * becomes available, and keeps the saved-state holder of its retained component.
 */
public abstract class Hilt_CollisionConfirmActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null unless onCreate finds an application that holds a component; onDestroy relies on
   * that null to skip clearing.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so the double-checked locking in componentManager() sees a fully built manager; it is
   * created under componentManagerLock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_CollisionConfirmActivity() {
    super();
    // ComponentActivity fires this at the start of its onCreate, before this class's onCreate body
    // runs, so injection is done before the holder lookup.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder has no extras yet, so it gets this activity's default view-model
      // creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a repeated context-available callback does not inject twice.
      injected = true;
      ((CollisionConfirmActivity_GeneratedInjector) this.generatedComponent()).injectCollisionConfirmActivity(UnsafeCasts.<CollisionConfirmActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
