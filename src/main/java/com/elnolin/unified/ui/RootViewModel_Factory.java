/*
 * Builds RootViewModel instances from an API service provider and a session manager provider. Each
 * get() call asks both providers again and passes the results to newInstance(), which always runs
 * the constructor, so every call returns a new RootViewModel.
 */
package com.elnolin.unified.ui;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.SessionManager;

import dagger.internal.Factory;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final javax.inject.Provider<ApiService> apiServiceProvider;

  private final javax.inject.Provider<SessionManager> sessionManagerProvider;

  public RootViewModel_Factory(javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public RootViewModel get() {
    return newInstance(apiServiceProvider.get(), sessionManagerProvider.get());
  }

  public static RootViewModel_Factory create(javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    return new RootViewModel_Factory(apiServiceProvider, sessionManagerProvider);
  }

  public static RootViewModel newInstance(ApiService apiService, SessionManager sessionManager) {
    // The argument order must match the RootViewModel constructor: API service first, then session
    // manager.
    return new RootViewModel(apiService, sessionManager);
  }
}
