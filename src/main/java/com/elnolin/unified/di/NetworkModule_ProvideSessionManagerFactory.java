package com.elnolin.unified.di;

import android.content.Context;

import c8.mg;

import com.elnolin.unified.data.SessionManager;

import pb.d_2;

import qb.a_2;

public final class NetworkModule_ProvideSessionManagerFactory implements d_2 {
  private final a_2 contextProvider;

  public NetworkModule_ProvideSessionManagerFactory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    return provideSessionManager((Context) contextProvider.get());
  }

  public static NetworkModule_ProvideSessionManagerFactory create(
      a_2 contextProvider) {
    return new NetworkModule_ProvideSessionManagerFactory(contextProvider);
  }

  /**
   * Unlike SessionManager_Factory, which calls the constructor directly, this path builds the
   * SessionManager through NetworkModule.INSTANCE.
   */
  public static SessionManager provideSessionManager(Context context) {
    SessionManager manager = NetworkModule.INSTANCE.provideSessionManager(context);
    mg.b(manager);
    return manager;
  }
}
