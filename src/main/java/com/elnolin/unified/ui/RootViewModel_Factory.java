package com.elnolin.unified.ui;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.SessionManager;

import dagger.internal.Factory;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final qb.a_2<ApiService> apiServiceProvider;

  private final qb.a_2<SessionManager> sessionManagerProvider;

  public RootViewModel_Factory(qb.a_2<ApiService> apiServiceProvider,
      qb.a_2<SessionManager> sessionManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public RootViewModel get() {
    // Every get() builds a new RootViewModel with freshly fetched dependencies. Nothing is cached
    // here.
    return newInstance(apiServiceProvider.get(), sessionManagerProvider.get());
  }

  public static RootViewModel_Factory create(qb.a_2<ApiService> apiServiceProvider,
      qb.a_2<SessionManager> sessionManagerProvider) {
    return new RootViewModel_Factory(apiServiceProvider, sessionManagerProvider);
  }

  /**
   * Arguments are in the order apiService, then sessionManager, matching the RootViewModel
   * constructor.
   */
  public static RootViewModel newInstance(ApiService apiService, SessionManager sessionManager) {
    return new RootViewModel(apiService, sessionManager);
  }
}
