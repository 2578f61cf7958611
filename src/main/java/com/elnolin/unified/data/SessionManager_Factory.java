package com.elnolin.unified.data;

import android.content.Context;

import pb.d_2;

import qb.a_2;

/**
 * Each get() builds a fresh SessionManager. The provider value must be a Context, or the cast
 * fails.
 */
public final class SessionManager_Factory implements d_2 {
  private final a_2 contextProvider;

  public SessionManager_Factory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    return newInstance((Context) contextProvider.get());
  }

  public static SessionManager_Factory create(a_2 contextProvider) {
    return new SessionManager_Factory(contextProvider);
  }

  public static SessionManager newInstance(Context context) {
    return new SessionManager(context);
  }
}
