/*
 * Dagger factory that gets a SessionManager through NetworkModule using a Context from
 * contextProvider. Unlike SessionManager_Factory, which calls the constructor directly, this path
 * lets NetworkModule decide how the manager is built.
 */
package com.elnolin.unified.di;

import android.content.Context;

import dagger.internal.Preconditions;

import com.elnolin.unified.data.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideSessionManagerFactory implements Factory {
  private final Provider contextProvider;

  public NetworkModule_ProvideSessionManagerFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    return provideSessionManager((Context) contextProvider.get());
  }

  public static NetworkModule_ProvideSessionManagerFactory create(
      Provider contextProvider) {
    return new NetworkModule_ProvideSessionManagerFactory(contextProvider);
  }

  public static SessionManager provideSessionManager(Context context) {
    SessionManager manager = NetworkModule.INSTANCE.provideSessionManager(context);
    // Throws if NetworkModule returned null, so a null manager is never injected.
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
