/*
 * Sets MainActivity's session manager field from a provider, asking the provider once on each
 * injectMembers() call.
 */
package com.elnolin.unified.ui;

import com.elnolin.unified.data.SessionManager;

import dagger.MembersInjector;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final javax.inject.Provider<SessionManager> sessionManagerProvider;

  public MainActivity_MembersInjector(javax.inject.Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<MainActivity> create(javax.inject.Provider<SessionManager> sessionManagerProvider) {
    return new MainActivity_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  /**
   * This assigns the field directly, so MainActivity must keep sessionManager visible to this
   * package. The value is not checked for null.
   */
  public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
