/*
 * A Service base that gives LocationTrackingService its fields during onCreate. The component
 * manager is created lazily and at most once, behind a volatile field and a lock, and
 * generatedComponent() delegates to it. inject() casts that component to the location-tracking
 * injector interface and guards itself with a flag.
 */
package com.elnolin.unified.service;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_LocationTrackingService extends Service implements GeneratedComponentManagerHolder {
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
    // createComponentManager() is public and not final, so a subclass can supply a different
    // manager; it is called here at most once per instance.
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((LocationTrackingService_GeneratedInjector) generatedComponent()).injectLocationTrackingService((LocationTrackingService) this);
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
