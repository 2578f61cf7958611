/*
 * A Service base that builds the service's dependency component on first need and uses it to fill
 * the AttendantLocationTrackingService subclass's fields when onCreate runs. componentManager()
 * creates the manager at most once, using a volatile field checked both before and inside a lock.
 * inject() casts the component to the attendant injector interface.
 */
package com.elnolin.unified.service;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_AttendantLocationTrackingService extends Service implements GeneratedComponentManagerHolder {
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
      // The flag is set before the injector runs, so any later call to inject() does nothing.
      injected = true;
      ((AttendantLocationTrackingService_GeneratedInjector) generatedComponent()).injectAttendantLocationTrackingService((AttendantLocationTrackingService) this);
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
