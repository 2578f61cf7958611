/*
 * A FirebaseMessagingService base that lazily creates one component manager per instance and uses
 * its component to fill the FcmService subclass's fields. The manager field is volatile and is
 * checked again under a lock, so concurrent first calls still create only one manager. inject()
 * runs at most once.
 */
package com.elnolin.unified.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_FcmService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((FcmService_GeneratedInjector) generatedComponent()).injectFcmService((FcmService) this);
    }
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate(), so the fields are already set when the messaging
    // service's own startup code runs.
    inject();
    super.onCreate();
  }
}
