/*
 * Keeps one provider per injected field of UnifiedApplication. injectMembers takes a value from
 * each provider and writes it into that field. The static setters write one field from a value
 * already in hand, and they need the fields to be non-private in this package.
 */
package com.elnolin.unified;

import androidx.hilt.work.HiltWorkerFactory;

import com.elnolin.unified.data.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets workerFactory, then sessionManager, by direct field writes.
 */
public final class UnifiedApplication_MembersInjector implements MembersInjector<UnifiedApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public UnifiedApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public void injectMembers(UnifiedApplication instance) {
    // Each get() is called at injection time, so a provider's failure surfaces here before the
    // later field is set.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectWorkerFactory(UnifiedApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectSessionManager(UnifiedApplication instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
