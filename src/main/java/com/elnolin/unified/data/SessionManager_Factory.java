/*
 * Dagger factory that builds a SessionManager straight from its constructor, using the Context
 * from contextProvider. Each get() makes a new instance and stores nothing.
 */
package com.elnolin.unified.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory {
  private final Provider contextProvider;

  public SessionManager_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    return newInstance((Context) contextProvider.get());
  }

  public static SessionManager_Factory create(Provider contextProvider) {
    return new SessionManager_Factory(contextProvider);
  }

  public static SessionManager newInstance(Context context) {
    return new SessionManager(context);
  }
}
